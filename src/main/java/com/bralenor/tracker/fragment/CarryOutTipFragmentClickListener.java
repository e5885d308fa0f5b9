/*
 * Dispatches clicks from CarryOutTipFragment's views to one of three static handlers, passing the
 * fragment and the view. The handler is chosen by the id each listener instance is created with.
 */
package com.bralenor.tracker.fragment;

import android.view.View;

public final class CarryOutTipFragmentClickListener implements View.OnClickListener {
    public final int id;
    public final CarryOutTipFragment fragment;

    public CarryOutTipFragmentClickListener(CarryOutTipFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        CarryOutTipFragment fragment = this.fragment;
        // Id 0 opens the tips site from the pre-claim state and 1 goes to onCloseClick.
        switch (id) {
            case 0:
                CarryOutTipFragment.openTipsSiteFromPreClaim(fragment, view);
                return;
            case 1:
                CarryOutTipFragment.onCloseClick(fragment, view);
                return;
            // Any id other than 0 or 1 lands here, so 2, 7 or -1 all run onRetryClick.
            default:
                CarryOutTipFragment.onRetryClick(fragment, view);
                return;
        }
    }
}
