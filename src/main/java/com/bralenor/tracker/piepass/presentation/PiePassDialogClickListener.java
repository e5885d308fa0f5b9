/*
 * Routes button clicks to PiePassDialogFragment, to the primary handler for classId 0 and the
 * secondary handler otherwise. Each call also passes the PiePassDialogType fixed at construction.
 */
package com.bralenor.tracker.piepass.presentation;

import android.view.View;

public final class PiePassDialogClickListener implements View.OnClickListener {
	// Selects which button handler this instance forwards to.
	public final int classId;
	public final PiePassDialogFragment piePassDialogFragment;
	/**
	 * Captured once and passed on every click, so each handler sees the dialog type the listener
	 * was built with.
	 */
	public final PiePassDialogType piePassDialogType;

	public PiePassDialogClickListener( PiePassDialogFragment piePassDialogFragment,  PiePassDialogType piePassDialogType, int classId) {
		this.classId = classId;
		this.piePassDialogFragment = piePassDialogFragment;
		this.piePassDialogType = piePassDialogType;
	}

	@Override
	public final void onClick( View view) {
		switch (this.classId) {
			case 0:
				PiePassDialogFragment.onPrimaryButtonClick(this.piePassDialogFragment, this.piePassDialogType, view);
				break;
			default:
				PiePassDialogFragment.onSecondaryButtonClick(this.piePassDialogFragment, this.piePassDialogType, view);
				break;
		}
	}
}
