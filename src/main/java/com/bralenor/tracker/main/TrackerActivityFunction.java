/*
 * Wraps two refresh handlers on TrackerActivity as a Kotlin Function1. classId picks order history
 * (0) or order status (any other value), and the Pair argument is forwarded with the handler's
 * result returned unchanged.
 */
package com.bralenor.tracker.main;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class TrackerActivityFunction implements Function1 {
	// Selects which refresh callback this instance forwards to.
	public final int classId;
	public final TrackerActivity trackerActivity;

	public TrackerActivityFunction( TrackerActivity trackerActivity, int classId) {
		this.classId = classId;
		this.trackerActivity = trackerActivity;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (this.classId) {
			case 0:
				return TrackerActivity.onRefreshOrderHistory(this.trackerActivity, (Pair) obj);
			default:
				return TrackerActivity.onRefreshOrderStatus(this.trackerActivity, (Pair) obj);
		}
	}
}
