/*
 * Packs two deferred checkout actions into a Runnable so they can be posted or run later; the
 * selector fixed at construction decides which one runs.
 */
package com.bralenor.activities;

public final class CheckoutRunnable implements Runnable {
    /**
     * 0 resumes checkout after sign-in; any other value refreshes gift cards.
     */
    public final int selector;
    public final CheckoutActivity activity;

    public CheckoutRunnable(CheckoutActivity activity,int selector) {
        this.selector=selector;
        this.activity=activity;
    }

    @Override
    public final void run() {
        switch(this.selector){
            case 0:
                CheckoutActivity.runCheckoutAfterSignIn (this.activity);
                break;
            default:
                CheckoutActivity.refreshResultGiftCards (this.activity);
                break;
        }

        return;
    }
}
