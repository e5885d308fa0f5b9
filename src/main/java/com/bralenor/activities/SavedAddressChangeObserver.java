/*
 * Passes observed saved-address updates to SavedAddressActivity, according to the selector set at
 * construction. The update is either the loaded addresses as a Pair or a Boolean loading flag.
 */
package com.bralenor.activities;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class SavedAddressChangeObserver implements Observer {
    /**
     * 0 expects a Pair and anything else a Boolean, so subscribing an instance to the wrong stream
     * fails at the cast.
     */
    public final int selector;
    public final SavedAddressActivity activity;

    public SavedAddressChangeObserver(SavedAddressActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onChanged(Object arg) {
        switch(this.selector){
            case 0:
                Pair addressesPair = (Pair)arg;
                SavedAddressActivity.onSavedAddressesLoaded(this.activity,addressesPair);
                break;
            default:
                Boolean loading = (Boolean)arg;
                SavedAddressActivity.handleSavedAddressLoading (this.activity,loading);
                break;
        }

        return;
    }
}
