/*
 * Holds no state of its own. The target fragment is looked up again on every press and is the only
 * link back to the caller, so it must be set with setTargetFragment before the dialog is shown.
 * Each press handler closes the dialog first and then calls exactly one listener method.
 */
package com.bralenor.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.vallerel.R;

/**
 * The hotspot delivery terms. Accept, decline (order another way) and close each go to the target
 * fragment, a HotspotTermsListener, and close the dialog.
 */
public class HotspotTermsDialogFragment extends DialogFragment {

    public static final String TAG = "HotspotTermsDialogFragment";

    public interface HotspotTermsListener {
        void onHotspotTermsAccepted();

        void onChangeServiceMethodForHotspot();

        void onCloseHotspotTermsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hotspot_terms, container, false);
        view.findViewById(R.id.hotspot_terms_btn_accept).setOnClickListener(new HotspotTermsClickListener(this, 0));
        view.findViewById(R.id.hotspot_terms_btn_decline).setOnClickListener(new HotspotTermsClickListener(this, 1));
        view.findViewById(R.id.hotspot_terms_btn_close).setOnClickListener(new HotspotTermsClickListener(this, 2));
        return view;
    }

    /**
     * The cast requires the target fragment to implement HotspotTermsListener. The handlers below
     * call a method on the result straight away, so a target has to be set.
     */
    private HotspotTermsListener listener() {
        return (HotspotTermsListener) getTargetFragment();
    }

    public static void onAcceptClick(HotspotTermsDialogFragment dialog, View view) {
        // Dismisses before notifying, so the listener runs with the terms already closing and
        // anything it opens is not stacked under them.
        dialog.dismiss();
        dialog.listener().onHotspotTermsAccepted();
    }

    public static void onDeclineClick(HotspotTermsDialogFragment dialog, View view) {
        dialog.dismiss();
        dialog.listener().onChangeServiceMethodForHotspot();
    }

    public static void onCloseClick(HotspotTermsDialogFragment dialog, View view) {
        dialog.dismiss();
        dialog.listener().onCloseHotspotTermsDialog();
    }
}
