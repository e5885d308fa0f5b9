package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.activities.ProfileActivity;

/**
 * Opens the profile on its loyalty page, which shows the enrolment offer, the points or the
 * rewards as the customer's state calls for.
 */
public class DeepLinkOpenUnenrolledPageAction implements DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        activity.startActivity(new Intent(activity, ProfileActivity.class)
                .putExtra("extra/pizza.profile/fragment.name", "extra/pizza.profile/fragment.name/rewards"));
    }
}
