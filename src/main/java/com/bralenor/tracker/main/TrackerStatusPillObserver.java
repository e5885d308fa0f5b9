/*
 * Feeds two LiveData streams into TrackerStatusPill: order status when classId is 0, and a Boolean
 * flag for every other classId. The pill therefore needs one instance per stream.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

public final class TrackerStatusPillObserver implements Observer {
	// Selects which status pill callback this instance forwards to.
	public final int classId;
	public final TrackerStatusPill trackerStatusPill;

	public TrackerStatusPillObserver( TrackerStatusPill trackerStatusPill, int classId) {
		this.classId = classId;
		this.trackerStatusPill = trackerStatusPill;
	}

	@Override
	public final void onChanged( Object obj) {
		// The cast happens before the handler runs, so a value of the wrong type fails here.
		switch (this.classId) {
			case 0:
				TrackerStatusPill.onTrackerOrderStatus(this.trackerStatusPill, ( TrackerOrderStatus) obj);
				break;
			default:
				TrackerStatusPill.onTrackerMainFlagChanged(this.trackerStatusPill, ( Boolean) obj);
				break;
		}
	}
}
