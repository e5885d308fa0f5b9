/*
 * One flag, fixed at construction, picks the screen that follows sign-in. Nothing else is read or
 * stored.
 */
package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.activities.ProfileActivity;
import com.bralenor.loadingscreen.HomeActivity;

/**
 * After sign-in: the loyalty page when the link named the rewards, else home.
 */
public class DeepLinkPostLoginAction implements DeepLinkAction {

    private final boolean rewardsPage;

    public DeepLinkPostLoginAction(boolean rewardsPage) {
        this.rewardsPage = rewardsPage;
    }

    @Override
    public void execute(Activity activity) {
        if (rewardsPage) {
            // The extra's key and its rewards value are the same pair that the loyalty-page
            // actions send, so both lead to one page.
            activity.startActivity(new Intent(activity, ProfileActivity.class)
                    .putExtra("extra/pizza.profile/fragment.name", "extra/pizza.profile/fragment.name/rewards"));
        } else {
            // Unlike DeepLinkOpenHomeAction, this opens home even when the running screen is
            // already HomeActivity.
            HomeActivity.openActivity(activity);
        }
    }
}
