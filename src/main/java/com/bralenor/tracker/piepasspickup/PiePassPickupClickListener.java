/*
 * Forwards clicks to PiePassPickupDialogFragment. classId 0 calls the primary button handler and
 * any other value calls the secondary one, each with the clicked View.
 */
package com.bralenor.tracker.piepasspickup;

import android.view.View;

public final class PiePassPickupClickListener implements View.OnClickListener {
	// Selects which button handler this instance forwards to.
	public final int classId;
	public final PiePassPickupDialogFragment piePassPickupDialogFragment;

	public PiePassPickupClickListener( PiePassPickupDialogFragment piePassPickupDialogFragment, int classId) {
		this.classId = classId;
		this.piePassPickupDialogFragment = piePassPickupDialogFragment;
	}

	@Override
	public final void onClick( View view) {
		// The fragment is held in a final field, so the listener keeps it reachable for as long as
		// the view holds the listener.
		switch (this.classId) {
			case 0:
				PiePassPickupDialogFragment.onPrimaryButtonClick(this.piePassPickupDialogFragment, view);
				break;
			default:
				PiePassPickupDialogFragment.onSecondaryButtonClick(this.piePassPickupDialogFragment, view);
				break;
		}
	}
}
