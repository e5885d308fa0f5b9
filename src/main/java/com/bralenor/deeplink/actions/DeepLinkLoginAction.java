package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.activities.LoginActivity;
import com.bralenor.loadingscreen.HomeActivity;

/**
 * From the launch screen: the sign-in screen when the link needs a signed-in customer, else home.
 */
public class DeepLinkLoginAction implements DeepLinkAction {

    private final boolean loginRequired;

    public DeepLinkLoginAction(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    @Override
    public void execute(Activity activity) {
        if (loginRequired) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            HomeActivity.openActivity(activity);
        }
    }
}
