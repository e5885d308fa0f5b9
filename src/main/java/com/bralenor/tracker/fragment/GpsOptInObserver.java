/*
 * Implements androidx's Observer for GpsOptInFragment. Each changed value is forwarded to a static
 * handler chosen by the id fixed at construction.
 */
package com.bralenor.tracker.fragment;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

public final class GpsOptInObserver implements Observer {
    public final int id;
    public final GpsOptInFragment fragment;

    public GpsOptInObserver(GpsOptInFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int id = this.id;
        GpsOptInFragment fragment = this.fragment;
        // Id 0 casts the value to TrackerOrderStatus for onTrackerStatusChanged. Any other id
        // casts it to LoadingDataStatus for onLoadingStatusChanged. A value of the other type
        // throws ClassCastException, and null passes through.
        switch (id) {
            case 0:
                GpsOptInFragment.onTrackerStatusChanged(fragment, (TrackerOrderStatus) obj);
                return;
            default:
                GpsOptInFragment.onLoadingStatusChanged(fragment, (LoadingDataStatus) obj);
                return;
        }
    }
}
