/*
 * LiveData observer that InitialLaunchActivity creates once per stream, using kind to choose which
 * static bridge receives the cast value: 0 loading finished, 1 deep link failure URI, 2 loading
 * status, 3 alert code, 4 auto-tracker order status, and any other value a tracker route Pair.
 * Each bridge calls a private handler of the activity, so this class needs no access to its
 * internals.
 */
package com.bralenor.loadingscreen;

import android.net.Uri;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import kotlin.Pair;

public final class InitialLaunchObserver implements Observer{
    public final int kind;
    public final InitialLaunchActivity activity;

    public InitialLaunchObserver(InitialLaunchActivity initialLaunchActivity, int i) {
        this.kind = i;
        this.activity = initialLaunchActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                InitialLaunchActivity.onLoadingFinished(this.activity, (Boolean) obj);
                return;
            case 1:
                InitialLaunchActivity.onDeepLinkFailed(this.activity, (Uri) obj);
                return;
            case 2:
                InitialLaunchActivity.onLoadingStatusChanged(this.activity, (LoadingDataStatus) obj);
                return;
            case 3:
                // The Integer is unboxed into the launcher code, so a null emission would throw
                // NullPointerException here.
                InitialLaunchActivity.showAlertDialog(this.activity, (Integer) obj);
                return;
            case 4:
                InitialLaunchActivity.onAutoTrackerStatusChanged(this.activity, (TrackerOrderStatus) obj);
                return;
            default:
                InitialLaunchActivity.onTrackerRouteResolved(this.activity, (Pair) obj);
                return;
        }
    }
}
