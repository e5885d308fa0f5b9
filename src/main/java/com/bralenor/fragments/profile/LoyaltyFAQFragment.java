/*
 * Shows the loyalty questions and answers from a layout. The Done button notifies the host
 * activity when it implements OnLoyaltyFAQFragmentListener, and does nothing otherwise.
 */
package com.bralenor.fragments.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bralenor.common.BaseFragment;
import com.vallerel.R;

/** The loyalty program's questions and answers; Done hands back to the host. */
public class LoyaltyFAQFragment extends BaseFragment {

    public interface OnLoyaltyFAQFragmentListener {
        void onLoyaltyFAQFragmentDone();
    }

    private OnLoyaltyFAQFragmentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loyalty_faq, container, false);
    }

    @Override
    protected void onAfterViews(@Nullable Bundle bundle) {
        // Reads the listener at click time, so a tap after onDetach does nothing.
        getViewById(R.id.loyalty_faq_done).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLoyaltyFAQFragmentDone();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host opts in by implementing the interface; no error is raised when it does not.
        if (context instanceof OnLoyaltyFAQFragmentListener) {
            mListener = (OnLoyaltyFAQFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to a detached activity.
        mListener = null;
    }
}
