/*
 * Exposes three PhoneTrackerActivity handlers as a Kotlin Function1 and returns whatever the
 * chosen handler returns. classId 0 refreshes order history and 1 refreshes order status, each
 * from a Pair. Any other value passes an OrderItem to onItemIndexChanged.
 */
package com.bralenor.tracker.phonetracker;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PhoneTrackerFunction implements Function1 {
	// Selects which phone tracker callback this instance forwards to.
	public final int classId;
	public final PhoneTrackerActivity phoneTrackerActivity;

	public PhoneTrackerFunction( PhoneTrackerActivity phoneTrackerActivity, int classId) {
		this.classId = classId;
		this.phoneTrackerActivity = phoneTrackerActivity;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.classId) {
			case 0:
				return PhoneTrackerActivity.onRefreshOrderHistory(this.phoneTrackerActivity, (Pair) obj);
			case 1:
				return PhoneTrackerActivity.onRefreshOrderStatus(this.phoneTrackerActivity, (Pair) obj);
			default:
				return PhoneTrackerActivity.onItemIndexChanged(this.phoneTrackerActivity, (OrderItem) obj);
		}
	}
}
