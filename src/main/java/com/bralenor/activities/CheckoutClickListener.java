/*
 * Sends clicks on checkout views to one of two static CheckoutActivity handlers, passing the
 * clicked view along.
 */
package com.bralenor.activities;

import android.view.View;

public final class CheckoutClickListener implements View.OnClickListener {
    /**
     * 0 goes to the website handler; every other value routes to the address handler.
     */
    public final int selector;
    public final CheckoutActivity activity;

    public CheckoutClickListener(CheckoutActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.selector){
            case 0:
                CheckoutActivity.openWebsiteFromView(this.activity,view);
                break;
            default:
                CheckoutActivity.handleAddressViewClick(this.activity,view);
                break;
        }

        return;
    }
}
