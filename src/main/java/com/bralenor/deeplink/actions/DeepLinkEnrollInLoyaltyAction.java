/*
 * Starts ProfileActivity with the fragment-name extra set to its rewards value. This is the same
 * intent that the enrolled and unenrolled page actions build.
 */
package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.activities.ProfileActivity;

/**
 * After sign-in: the loyalty page, where the customer enrols.
 */
public class DeepLinkEnrollInLoyaltyAction implements DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        activity.startActivity(new Intent(activity, ProfileActivity.class)
                .putExtra("extra/pizza.profile/fragment.name", "extra/pizza.profile/fragment.name/rewards"));
    }
}
