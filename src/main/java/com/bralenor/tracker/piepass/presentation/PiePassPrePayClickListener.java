/*
 * Sends clicks to PiePassPrePayDialogFragment: to the primary button handler for classId 0 and to
 * the secondary one for every other value. Each handler receives the clicked View.
 */
package com.bralenor.tracker.piepass.presentation;

import android.view.View;

public final class PiePassPrePayClickListener implements View.OnClickListener {
	// Selects which button handler this instance forwards to.
	public final int classId;
	public final PiePassPrePayDialogFragment piePassPrePayDialogFragment;

	public PiePassPrePayClickListener( PiePassPrePayDialogFragment piePassPrePayDialogFragment, int classId) {
		this.classId = classId;
		this.piePassPrePayDialogFragment = piePassPrePayDialogFragment;
	}

	@Override
	public final void onClick( View view) {
		// Any classId other than 0, including unexpected values, lands on the secondary handler.
		switch (this.classId) {
			case 0:
				PiePassPrePayDialogFragment.onPrimaryButtonClick(this.piePassPrePayDialogFragment, view);
				break;
			default:
				PiePassPrePayDialogFragment.onSecondaryButtonClick(this.piePassPrePayDialogFragment, view);
				break;
		}
	}
}
