/*
 * Sends LiveData changes to TrackerActivity. A Pair goes to onWowPlusMopDetail when classId is 0,
 * and a Boolean goes to onTrackerFailureChanged for any other classId.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class TrackerActivityObserver implements Observer {
	// Selects which tracker activity callback this instance forwards to.
	public final int classId;
	public final TrackerActivity trackerActivity;

	public TrackerActivityObserver( TrackerActivity trackerActivity, int classId) {
		this.classId = classId;
		this.trackerActivity = trackerActivity;
	}

	@Override
	public final void onChanged( Object obj) {
		// A value of the wrong type throws ClassCastException at the cast.
		switch (this.classId) {
			case 0:
				TrackerActivity.onWowPlusMopDetail(this.trackerActivity, (Pair) obj);
				break;
			default:
				TrackerActivity.onTrackerFailureChanged(this.trackerActivity, ( Boolean) obj);
				break;
		}
	}
}
