/*
 * Sends a LiveData value to one of three static HomeFragment handlers, picked by the index given
 * at construction, after casting the untyped value to the type that handler takes.
 */
package com.bralenor.loadingscreen.fragment;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;

import kotlin.Pair;

/** LiveData observer that forwards to the HomeFragment handler chosen by index. */
public final class IndexedObserver implements Observer {
    public final int index;
    public final HomeFragment fragment;

    public IndexedObserver(HomeFragment homeFragment, int i) {
        this.index = i;
        this.fragment = homeFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.index;
        HomeFragment homeFragment = this.fragment;
        // Index 1 expects a LoadingDataStatus; index 0 and every other index expect a kotlin Pair.
        // A value of the wrong type fails the cast with ClassCastException when the change
        // arrives, not when observing begins.
        switch (i) {
            case 0:
                HomeFragment.onNewOrderFromHistoryResult(homeFragment, (Pair) obj);
                return;
            case 1:
                HomeFragment.onLoadingStatusChanged(homeFragment, (LoadingDataStatus) obj);
                return;
            default:
                HomeFragment.onPickUpOrDeliveryChosen(homeFragment, (Pair) obj);
                return;
        }
    }
}
