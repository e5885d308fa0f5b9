/*
 * Implements androidx's Observer so that DeliveryTrackerFragment can react to changed observed
 * values. The value from onChanged goes to one of two static handlers, chosen by the id given at
 * construction.
 */
package com.bralenor.tracker.fragment;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.tracker.viewmodel.TrackerViewModel;

public final class DeliveryTrackerObserver implements Observer {
    public final int id;
    public final DeliveryTrackerFragment fragment;

    public DeliveryTrackerObserver(DeliveryTrackerFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Id 0 expects TrackerViewModel.TrackerStatusData, and other ids expect
        // TrackerOrderStatus. Registering an instance on a source of the other type throws
        // ClassCastException on the first change.
        switch (this.id) {
            case 0:
                DeliveryTrackerFragment.onTrackerStatusDataChanged(this.fragment, (TrackerViewModel.TrackerStatusData) obj);
                return;
            default:
                DeliveryTrackerFragment.onTrackerOrderStatusChanged(this.fragment, (TrackerOrderStatus) obj);
                return;
        }
    }
}
