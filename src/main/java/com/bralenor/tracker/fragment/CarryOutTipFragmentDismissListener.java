/*
 * Implements SimpleAlertDialog's dismiss callback for CarryOutTipFragment. When an alert closes,
 * removeFragment is called on the fragment this listener was built with, whatever the id. The id
 * only records which alert the listener was attached to.
 */
package com.bralenor.tracker.fragment;

import com.bralenor.dialogs.SimpleAlertDialog;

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
                fragment.removeFragment();
                return;
            // Every nonzero id is the error alert's dismissal. Both alerts remove the fragment.
            default:
                fragment.removeFragment();
                return;
        }
    }
}
