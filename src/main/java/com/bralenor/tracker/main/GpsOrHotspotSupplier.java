/*
 * Supplies one of three views from GpsOrHotspotDelegateDelegate through a Kotlin Function0, with
 * classId picking which lookup invoke runs. invoke keeps no result of its own, so each call goes
 * back to the delegate method.
 */
package com.bralenor.tracker.main;

import kotlin.jvm.functions.Function0;

public final class GpsOrHotspotSupplier implements Function0 {
	// Selects which view provider this instance forwards to.
	public final int classId;
	public final GpsOrHotspotDelegateDelegate gpsOrHotspotDelegateDelegate;

	public GpsOrHotspotSupplier( GpsOrHotspotDelegateDelegate  gpsOrHotspotDelegateDelegate, int classId) {
		this.classId = classId;
		this.gpsOrHotspotDelegateDelegate = gpsOrHotspotDelegateDelegate;
	}

	@Override
	public final Object invoke() {
		// Case 0 returns the tracker view, case 1 the map container, and any other value the
		// full-screen container.
		switch (this.classId) {
			case 0:
				return GpsOrHotspotDelegateDelegate.findTrackerView(this.gpsOrHotspotDelegateDelegate);
			case 1:
				return GpsOrHotspotDelegateDelegate.getMapContainerView(this.gpsOrHotspotDelegateDelegate);
			default:
				return GpsOrHotspotDelegateDelegate.findFullScreenMapContainer(this.gpsOrHotspotDelegateDelegate);
		}
	}
}
