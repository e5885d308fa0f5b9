package com.bralenor.deeplink.actions;

import android.app.Activity;

import com.bralenor.loadingscreen.HomeActivity;

/**
 * Opens the app at its home screen (nothing to do when already there).
 */
public class DeepLinkOpenHomeAction implements DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        if (!(activity instanceof HomeActivity)) {
            HomeActivity.openActivity(activity);
        }
    }
}
