package com.bralenor.news.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appboy.Appboy;

import io.branch.referral.e_2;

import p4.b_2;

/**
 * Implementation of {@link android.app.Application.ActivityLifecycleCallbacks} to assist
 * with handling of push notifications.
 *
 * Registration of the in-app message handling when an {@link android.app.Activity} resumes
 * can be turned off using {@link #setShouldRegister(boolean)}.
 *
 */
public class PushActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Defaults to true, so resume handling is active until setShouldRegister(false) is called.
     */
    private boolean shouldRegister = true;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The session opens on start and closes on stop, giving each visible activity a matching
        // open and close pair.
        Appboy.getInstance(activity).openSession(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When turned off, nothing below runs on resume, including the feed refresh.
        if (!shouldRegister) {
            return;
        }

        b_2.o().q(activity);

        // Register in-app message listener
        b_2.o().j(new InAppMessageListener(activity));

        // Refresh the news feed
        Appboy.getInstance(activity).requestFeedRefresh();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Runs whatever shouldRegister is set to, unlike the resume path.
        b_2.o().s(activity);

        e_2.q();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Appboy.getInstance(activity).closeSession(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // nothing
    }

    /**
     * Sets whether or not this class should register the in-app message handling when an
     * activity resumes.
     * @param shouldRegister Whether or not this class should register itself.
     */
    public void setShouldRegister(boolean shouldRegister) {
        this.shouldRegister = shouldRegister;
    }

}
