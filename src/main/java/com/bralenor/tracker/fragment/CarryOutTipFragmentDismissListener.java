package com.bralenor.tracker.fragment;

import com.bralenor.dialogs.SimpleAlertDialog;

/**
 * Decides what happens when an alert shown by CarryOutTipFragment is dismissed.
 */
public final class CarryOutTipFragmentDismissListener implements SimpleAlertDialog.DismissListener {
    public final int id;
    public final CarryOutTipFragment fragment;

    public CarryOutTipFragmentDismissListener(CarryOutTipFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onAlertDismissed() {
        int id = this.id;
        CarryOutTipFragment fragment = this.fragment;
        switch (id) {
            case 0:
                CarryOutTipFragment.removeFragmentOnCancelled(fragment);
                return;
            // Every nonzero id treats the dismissal as an error rather than a cancellation.
            default:
                CarryOutTipFragment.removeFragmentOnError(fragment);
                return;
        }
    }
}
