package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.activities.LoginActivity;

/**
 * Shows the sign-in screen (nothing to do when already there).
 */
public class DeepLinkLoginUiAction implements DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        if (!(activity instanceof LoginActivity)) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }
}
