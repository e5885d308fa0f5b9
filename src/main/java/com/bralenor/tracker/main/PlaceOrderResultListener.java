/*
 * Adapts the fragment result callback t1_2 to two handlers on PlaceOrderFeaturesDelegate, with
 * classId choosing between the carryout tip dialog and the carryout tile.
 */
package com.bralenor.tracker.main;

import android.os.Bundle;

import androidx.fragment.app.t1_2;

public final class PlaceOrderResultListener implements t1_2 {
	// Selects which fragment result handler this instance forwards to.
	public final int classId;
	public final PlaceOrderFeaturesDelegate placeOrderFeaturesDelegate;

	public PlaceOrderResultListener( PlaceOrderFeaturesDelegate  placeOrderFeaturesDelegate, int classId) {
		this.classId = classId;
		this.placeOrderFeaturesDelegate = placeOrderFeaturesDelegate;
	}

	@Override
	public final void c( Bundle  bundle, String  str) {
		switch (this.classId) {
			case 0:
				PlaceOrderFeaturesDelegate.onCarryOutTipDialogResult(this.placeOrderFeaturesDelegate, str, bundle);
				break;
			default:
				PlaceOrderFeaturesDelegate.onCarryoutTileResult(this.placeOrderFeaturesDelegate, str, bundle);
				break;
		}
	}
}
