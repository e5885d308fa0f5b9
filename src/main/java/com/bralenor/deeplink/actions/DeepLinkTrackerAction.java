package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;

/**
 * Opens the tracker for the order that the phone number or order id finds (the tracker's own
 * search when neither is given).
 */
public class DeepLinkTrackerAction implements DeepLinkAction {

    private final String phoneNumber;
    private final String oid;

    DeepLinkTrackerAction(String phoneNumber, String oid) {
        this.phoneNumber = phoneNumber;
        this.oid = oid;
    }

    @Override
    public void execute(Activity activity) {
        if (phoneNumber == null && oid == null) {
            activity.startActivity(PhoneTrackerActivity.Companion.newIntent(activity));
        } else {
            activity.startActivity(PhoneTrackerActivity.Companion.newIntent(activity, phoneNumber, oid, null));
        }
    }
}
