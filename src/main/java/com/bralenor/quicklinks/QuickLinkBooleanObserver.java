/*
 * Forwards every change seen by a lifecycle Observer to one of two static Boolean handlers on
 * QuickLinkActivity, chosen by the index fixed at construction.
 */
package com.bralenor.quicklinks;

import androidx.lifecycle.Observer;

public final class QuickLinkBooleanObserver implements Observer {
    public final int index;

    public final QuickLinkActivity activity;

    public QuickLinkBooleanObserver(QuickLinkActivity quickLinkActivity, int index) {
        this.index = index;
        this.activity = quickLinkActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int index = this.index;
        QuickLinkActivity quickLinkActivity = this.activity;
        switch (index) {
            case 0:
                // The cast requires the observed value to be a Boolean or null; any other type
                // throws ClassCastException before the handler runs.
                QuickLinkActivity.selectCartTabOnRefresh(quickLinkActivity, (Boolean) obj);
                break;
            // Every index other than 0 selects the signed-out handler.
            default:
                QuickLinkActivity.onSignedOutNotified(quickLinkActivity, (Boolean) obj);
                break;
        }
    }
}
