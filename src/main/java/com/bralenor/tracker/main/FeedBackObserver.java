/*
 * Routes LiveData values to one of two feedback handlers on FeedBackDelegate. The classId fixed at
 * construction picks the handler, and the emitted object is cast to kotlin Pair before it is
 * forwarded.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class FeedBackObserver implements Observer {
	// Selects which feedback callback this instance forwards to.
	public final int classId;
	public final FeedBackDelegate feedBackDelegate;

	public FeedBackObserver( FeedBackDelegate feedBackDelegate, int classId) {
		this.classId = classId;
		this.feedBackDelegate = feedBackDelegate;
	}

	@Override
	public final void onChanged( Object obj) {
		// Zero picks the order response; every other value, negative ones included, picks the
		// rating response.
		switch (this.classId) {
			case 0:
				FeedBackDelegate.onFeedBackOrderResponse(this.feedBackDelegate, (Pair) obj);
				break;
			default:
				FeedBackDelegate.onFeedBackRatingResponse(this.feedBackDelegate, (Pair) obj);
				break;
		}
	}
}
