/*
 * Routes taps on saved-address views to a select handler or a delete handler on
 * SavedAddressActivity, passing the tapped view.
 */
package com.bralenor.activities;

import android.view.View;

public final class SavedAddressClickListener implements View.OnClickListener {
    /**
     * 0 goes to the select handler. Every other value goes to the delete-click handler, so a wrong
     * selector reaches that handler rather than raising an error.
     */
    public final int selector;
    public final SavedAddressActivity activity;

    public SavedAddressClickListener(SavedAddressActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.selector){
            case 0:
                SavedAddressActivity.onSavedAddressClick (this.activity,view);
                break;
            default:
                SavedAddressActivity.onSavedAddressDeleteClick (this.activity,view);
                break;
        }

        return;
    }
}
