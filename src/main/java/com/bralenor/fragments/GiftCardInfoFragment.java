package com.bralenor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bralenor.common.BaseFragment;
import com.vallerel.R;

/**
 * The gift card help: where a card's number and PIN are found and how cards pay for an order.
 */
public class GiftCardInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift_card_info, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        // The help is the layout's text.
    }
}
