/*
 * Single click listener class for TrackerDCD2MGFragment covering seven click actions. Each
 * instance forwards the fragment and the clicked view to the static handler picked by its index,
 * and returns nothing.
 */
package com.bralenor.storecheckin.duc.fragments;

import android.view.View;

public final class TrackerDCD2MGClickListener implements View.OnClickListener {
    public final TrackerDCD2MGFragment fragment;
    // Selects which handler the click is forwarded to.
    public final int switching;

    public TrackerDCD2MGClickListener(TrackerDCD2MGFragment trackerDCD2MGFragment, int index) {
        this.switching = index;
        this.fragment = trackerDCD2MGFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 through 5 are matched explicitly; 6 and any value above or below reach
        // handleCustomerStillWaitingTps$lambda$35.
        switch (this.switching) {
            case 0:
                TrackerDCD2MGFragment.onEditDeliveryInstructionsRowClicked$lambda$29(this.fragment, view);
                return;
            case 1:
                TrackerDCD2MGFragment.onYesToSwitchClicked(this.fragment, view);
                return;
            case 2:
                TrackerDCD2MGFragment.onCallStoreClicked$lambda$27(this.fragment, view);
                return;
            case 3:
                TrackerDCD2MGFragment.setupOkButton$lambda$25(this.fragment, view);
                return;
            case 4:
                TrackerDCD2MGFragment.onActionButtonPressed$lambda$26(this.fragment, view);
                return;
            case 5:
                // Case 5 and the default call handlers on
                // TrackerDCD2MGFragment$handleCustomerStillWaitingTps$1 instead of on the fragment
                // class, but still pass the fragment as the first argument.
                TrackerDCD2MGFragment$handleCustomerStillWaitingTps$1.handleCustomerStillWaitingTps$lambda$34(this.fragment, view);
                return;
            default:
                TrackerDCD2MGFragment$handleCustomerStillWaitingTps$1.handleCustomerStillWaitingTps$lambda$35(this.fragment, view);
                return;
        }
    }
}
