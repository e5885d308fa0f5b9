/*
 * Passes observed values to PiePassCheckInFragment. classId 0 sends a PiePassCheckInState to
 * onCheckInState, and any other classId sends a PiePassViewState to onViewState, so one fragment
 * can observe both state streams with two instances.
 */
package com.bralenor.tracker.piepass.presentation;

import androidx.lifecycle.Observer;

public final class PiePassCheckInObserver implements Observer {
	// Selects which check-in callback this instance forwards to.
	public final int classId;
	public final PiePassCheckInFragment piePassCheckInFragment;

	public PiePassCheckInObserver( PiePassCheckInFragment piePassCheckInFragment, int classId) {
		this.classId = classId;
		this.piePassCheckInFragment = piePassCheckInFragment;
	}

	@Override
	public final void onChanged( Object obj) {
		switch (this.classId) {
			case 0:
				PiePassCheckInFragment.onCheckInState(this.piePassCheckInFragment, (PiePassCheckInState) obj);
				break;
			default:
				PiePassCheckInFragment.onViewState(this.piePassCheckInFragment, (PiePassViewState) obj);
				break;
		}
	}
}
