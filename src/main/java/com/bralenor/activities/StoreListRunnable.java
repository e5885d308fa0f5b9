/*
 * Runs one of two store-list actions later as a Runnable, chosen by the selector.
 */
package com.bralenor.activities;

public final class StoreListRunnable implements Runnable {
    /**
     * 0 searches for nearby stores through the activity's own method; any other value goes to the
     * static location-request handler.
     */
    public final int selector;
    public final StoreListActivity activity;

    public StoreListRunnable(StoreListActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void run() {
        switch(this.selector){
            case 0:
                this.activity.findNearByStores();
                break;
            default:
                StoreListActivity.onLocationRequested(this.activity);
                break;
        }

        return;
    }
}
