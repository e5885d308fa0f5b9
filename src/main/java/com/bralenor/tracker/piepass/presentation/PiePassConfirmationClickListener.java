/*
 * Routes clicks to the primary button handler of PiePassConfirmationDialogFragment when classId is
 * 0, and to its secondary handler otherwise, passing the clicked View along. One instance is
 * needed per button.
 */
package com.bralenor.tracker.piepass.presentation;

import android.view.View;

public final class PiePassConfirmationClickListener implements View.OnClickListener {
	// Selects which button handler this instance forwards to.
	public final int classId;
	public final PiePassConfirmationDialogFragment piePassConfirmationDialogFragment;

	public PiePassConfirmationClickListener( PiePassConfirmationDialogFragment piePassConfirmationDialogFragment, int classId) {
		this.classId = classId;
		this.piePassConfirmationDialogFragment = piePassConfirmationDialogFragment;
	}

	@Override
	public final void onClick( View view) {
		// Only 0 selects the primary handler; 1, 2 or -1 all reach the secondary handler.
		switch (this.classId) {
			case 0:
				PiePassConfirmationDialogFragment.onPrimaryButtonClick(this.piePassConfirmationDialogFragment, view);
				break;
			default:
				PiePassConfirmationDialogFragment.onSecondaryButtonClick(this.piePassConfirmationDialogFragment, view);
				break;
		}
	}
}
