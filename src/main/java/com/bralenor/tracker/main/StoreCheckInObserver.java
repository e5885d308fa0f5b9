/*
 * Reacts to each CarsideOrder update by handing it, with six values captured at construction, to
 * StoreCheckInDelegate.onCarsideOrderChanged. Unlike its sibling observers it has no classId and a
 * single fixed target. It carries the view model, cart observer, delegate, activity and both
 * tracker infos into a single-method Observer.
 */
package com.bralenor.tracker.main;

import androidx.lifecycle.Observer;

import com.bralenor.cart.CartObserver;
import com.bralenor.ecommerce.order.models.tracker.CarsideOrder;
import com.bralenor.model.TrackerInfo;
import com.bralenor.tracker.model.PlaceOrderTrackerInfo;
import com.bralenor.tracker.viewmodel.TrackerViewModel;

public final class StoreCheckInObserver implements Observer {
	public final PlaceOrderTrackerInfo placeOrderTrackerInfo;
	/**
	 * Declared as plain Observer although the constructor takes a CartObserver, so only the
	 * Observer type is kept.
	 */
	public final Observer cartObserver;
	public final TrackerActivity trackerActivity;
	public final StoreCheckInDelegate storeCheckInDelegate;
	public final TrackerViewModel trackerViewModel;
	public final TrackerInfo trackerInfo;

	public StoreCheckInObserver( TrackerViewModel trackerViewModel,  CartObserver cartObserver,  StoreCheckInDelegate storeCheckInDelegate,  TrackerActivity trackerActivity,  TrackerInfo trackerInfo,  PlaceOrderTrackerInfo placeOrderTrackerInfo) {
		this.trackerViewModel = trackerViewModel;
		this.cartObserver = cartObserver;
		this.storeCheckInDelegate = storeCheckInDelegate;
		this.trackerActivity = trackerActivity;
		this.trackerInfo = trackerInfo;
		this.placeOrderTrackerInfo = placeOrderTrackerInfo;
	}

	@Override
	public final void onChanged( Object obj) {
		 StoreCheckInDelegate.onCarsideOrderChanged( this.trackerViewModel,  this.cartObserver,  this.storeCheckInDelegate,  this.trackerActivity,  this.trackerInfo,  this.placeOrderTrackerInfo, ( CarsideOrder) obj);
	}
}
