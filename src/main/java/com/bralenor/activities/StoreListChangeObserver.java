/*
 * Delivers observed store-list updates, both Kotlin Pairs, to StoreListActivity as either loaded
 * stores or a changed store location, chosen by the selector.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class StoreListChangeObserver implements Observer {
    /**
     * 0 means stores loaded and any other value a location change. Both branches cast to the same
     * Pair type, so a mixed-up selector passes the cast and reaches the other handler.
     */
    public final int selector;
    public final StoreListActivity activity;

    public StoreListChangeObserver(StoreListActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onChanged(Object arg) {
        switch(this.selector){
            case 0:
                kotlin.Pair storesPair = (kotlin.Pair)arg;
                StoreListActivity.onStoresLoaded(this.activity,storesPair);
                break;
            default:
                Pair locationPair = (Pair)arg;
                StoreListActivity.onStoreLocationChanged(this.activity,locationPair);
                break;
        }

        return;
    }
}
