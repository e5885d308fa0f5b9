/*
 * Shows a dialog with the summary and message passed to newInstance. On continue it dismisses
 * itself, then calls the listener set through setItemUnavailableClickListener, if there is one.
 */
package com.bralenor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bralenor.common.BaseDialogFragment;
import com.vallerel.R;

/**
 * Tells that items of a reordered order are no longer available: a summary, the message, and a
 * continue button that closes the dialog and tells the listener.
 */
public class ItemUnavailableFragment extends BaseDialogFragment {

    private static final String ARG_SUMMARY = "ARG_SUMMARY";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private OnItemUnavailableClickListener listener;

    public interface OnItemUnavailableClickListener {
        void onDialogContinueClicked();
    }

    /**
     * Packs both texts into the fragment arguments, which the framework keeps when it recreates
     * the fragment. A fragment created any other way has no arguments.
     */
    public static ItemUnavailableFragment newInstance(String summary, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SUMMARY, summary);
        bundle.putString(ARG_MESSAGE, message);
        ItemUnavailableFragment fragment = new ItemUnavailableFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The listener lives only in this field, so a recreated dialog has none until it is set again.
     */
    public void setItemUnavailableClickListener(OnItemUnavailableClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_unavailable, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        // requireArguments throws IllegalStateException when the fragment was made without the
        // bundle from newInstance.
        Bundle arguments = requireArguments();
        ((TextView) getViewById(R.id.item_unavailable_tv_summary)).setText(arguments.getString(ARG_SUMMARY));
        ((TextView) getViewById(R.id.item_unavailable_tv_message)).setText(arguments.getString(ARG_MESSAGE));
        getViewById(R.id.item_unavailable_btn_continue).setOnClickListener(view -> {
            // Dismissed first, so the dialog is already closing when the listener acts.
            dismiss();
            if (listener != null) {
                listener.onDialogContinueClicked();
            }
        });
    }
}
