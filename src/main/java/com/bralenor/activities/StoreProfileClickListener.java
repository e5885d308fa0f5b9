/*
 * Routes taps on store-profile views to call, directions or back handlers on StoreProfileActivity,
 * passing the tapped view.
 */
package com.bralenor.activities;

import android.view.View;

public final class StoreProfileClickListener implements View.OnClickListener {
    /**
     * 0 is call and 1 directions; every other value goes to the back handler, so an out-of-range
     * selector acts as back.
     */
    public final int selector;
    public final StoreProfileActivity activity;

    public StoreProfileClickListener(StoreProfileActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.selector){
            case 0:
                StoreProfileActivity.onStoreCallClick(this.activity,view);
                break;
            case 1:
                StoreProfileActivity.onStoreDirectionsClick(this.activity,view);
                break;
            default:
                StoreProfileActivity.onStoreBackClick(this.activity,view);
                break;
        }

        return;
    }
}
