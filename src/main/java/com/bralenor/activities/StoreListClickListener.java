/*
 * Maps taps on store-list controls to search, filter, sort, map or retry handlers on
 * StoreListActivity, handing over the tapped view.
 */
package com.bralenor.activities;

import android.view.View;

public final class StoreListClickListener implements View.OnClickListener {
    /**
     * 0 is search, 1 filter, 2 sort and 3 map; 4 and any other value, negatives included, go to
     * retry.
     */
    public final int selector;
    public final StoreListActivity activity;

    public StoreListClickListener(StoreListActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.selector){
            case 0:
                StoreListActivity.onStoreSearchClick(this.activity,view);
                break;
            case 1:
                StoreListActivity.onStoreFilterClick(this.activity,view);
                break;
            case 2:
                StoreListActivity.onStoreSortClick(this.activity,view);
                break;
            case 3:
                StoreListActivity.onStoreMapClick(this.activity,view);
                break;
            default:
                StoreListActivity.onStoreListRetryClick(this.activity,view);
                break;
        }

        return;
    }
}
