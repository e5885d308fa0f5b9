/*
 * Forwards LiveData changes to one of three handlers on GpsOrHotspotDelegateDelegate. The handler
 * is fixed by classId when the observer is built, so one class serves three subscriptions.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.store.StoreProfile;

public final class GpsOrHotspotObserver implements Observer {
	// Selects which GPS/hotspot callback this instance forwards to.
	public final int classId;
	public final GpsOrHotspotDelegateDelegate gpsOrHotspotDelegateDelegate;

	public GpsOrHotspotObserver( GpsOrHotspotDelegateDelegate  gpsOrHotspotDelegateDelegate, int classId) {
		this.classId = classId;
		this.gpsOrHotspotDelegateDelegate = gpsOrHotspotDelegateDelegate;
	}

	@Override
	public final void onChanged( Object obj) {
		// Case 0 casts to StoreProfile, case 1 to Boolean, and any other value to Boolean for the
		// resize handler. A value of the wrong type throws ClassCastException here, while null
		// passes through to the handler.
		switch (this.classId) {
			case 0:
				GpsOrHotspotDelegateDelegate.onStoreProfileLoaded(this.gpsOrHotspotDelegateDelegate, ( StoreProfile) obj);
				break;
			case 1:
				GpsOrHotspotDelegateDelegate.onGpsFragmentsRemoved(this.gpsOrHotspotDelegateDelegate, ( Boolean) obj);
				break;
			default:
				GpsOrHotspotDelegateDelegate.onGpsMapContainerResizeRequested(this.gpsOrHotspotDelegateDelegate, ( Boolean) obj);
				break;
		}
	}
}
