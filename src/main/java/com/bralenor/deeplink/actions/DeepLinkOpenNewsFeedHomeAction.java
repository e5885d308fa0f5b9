/*
 * Starts NewsFeedActivity with a plain explicit intent and no extras, on top of whichever screen
 * ran the action.
 */
package com.bralenor.deeplink.actions;

import android.app.Activity;
import android.content.Intent;

import com.bralenor.news.activity.NewsFeedActivity;

/**
 * Opens the news feed.
 */
public class DeepLinkOpenNewsFeedHomeAction implements DeepLinkAction {

    @Override
    public void execute(Activity activity) {
        activity.startActivity(new Intent(activity, NewsFeedActivity.class));
    }
}
