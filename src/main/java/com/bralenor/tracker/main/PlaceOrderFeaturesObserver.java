/*
 * Dispatches LiveData updates for place-order features to five handlers on
 * PlaceOrderFeaturesDelegate. classId is chosen once per instance, so each subscription gets its
 * own observer. Offer values arrive as TargetOfferTypes and loading progress as LoadingDataStatus,
 * one pair for each of the two offer kinds, plus a carryout tile status.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.targetoffers.model.TargetOfferTypes;

public final class PlaceOrderFeaturesObserver implements Observer {
	// Selects which place-order feature callback this instance forwards to.
	public final int classId;
	public final PlaceOrderFeaturesDelegate placeOrderFeaturesDelegate;

	public PlaceOrderFeaturesObserver( PlaceOrderFeaturesDelegate  placeOrderFeaturesDelegate, int classId) {
		this.classId = classId;
		this.placeOrderFeaturesDelegate = placeOrderFeaturesDelegate;
	}

	@Override
	public final void onChanged( Object obj) {
		// Cases 1 and 3 expect TargetOfferTypes, while cases 0 and 2 and the default expect
		// LoadingDataStatus. Any classId outside 0 to 3 reaches the default.
		switch (this.classId) {
			case 0:
				PlaceOrderFeaturesDelegate.onCarryoutTileLoadingStatus(this.placeOrderFeaturesDelegate, ( LoadingDataStatus) obj);
				break;
			case 1:
				PlaceOrderFeaturesDelegate.onAaaActiveOffer(this.placeOrderFeaturesDelegate, ( TargetOfferTypes) obj);
				break;
			case 2:
				PlaceOrderFeaturesDelegate.onAaaActiveOfferLoadingStatus(this.placeOrderFeaturesDelegate, ( LoadingDataStatus) obj);
				break;
			case 3:
				PlaceOrderFeaturesDelegate.onOrderCobbActiveOffer(this.placeOrderFeaturesDelegate, ( TargetOfferTypes) obj);
				break;
			default:
				PlaceOrderFeaturesDelegate.onOrderCobbActiveOfferLoadingStatus(this.placeOrderFeaturesDelegate, ( LoadingDataStatus) obj);
				break;
		}
	}
}
