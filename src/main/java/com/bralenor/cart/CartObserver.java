/*
 * Observes values for seven unrelated screens through the lifecycle Observer interface. Each
 * change goes to a static handler, together with an owner and a source object captured at
 * construction. The variant fixes the types of owner, source and the observed value.
 */
package com.bralenor.cart;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.fragments.checkout.ProfiledCheckoutFragment;
import com.bralenor.futureorder.OrderTimingDialogFragment;
import com.bralenor.futureorder.OrderTimingDialogFragmentSL;
import com.bralenor.futureorder.OrderTimingViewModel;
import com.bralenor.targetoffers.model.TargetOfferTypes;
import com.bralenor.tracker.main.GpsHotSpotTrackerViewModel;
import com.bralenor.tracker.main.GpsOrHotspotDelegateDelegate;
import com.bralenor.tracker.main.PlaceOrderFeaturesDelegate;
import com.bralenor.tracker.main.StoreCheckInDelegate;
import com.bralenor.tracker.viewmodel.TargetOffersViewModel;
import com.bralenor.tracker.viewmodel.TrackerViewModel;

import kotlin.Pair;

public final class CartObserver implements Observer {
    public final Object owner;
    public final Object source;
    // Selects which owner and source types the observed value is handled with.
    public final int variant;

    /**
     * Owner and source are kept untyped and are not checked against the variant here, so a wrong
     * pairing only shows up as ClassCastException when the first value arrives.
     */
    public CartObserver(int variant, Object owner, Object source) {
        this.variant = variant;
        this.owner = owner;
        this.source = source;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int variant = this.variant;
        Object source = this.source;
        Object owner = this.owner;
        // Any variant outside 0 to 5, such as 6 or 10, takes the default branch, which expects a
        // StoreCheckInDelegate, a TrackerViewModel and a TrackerOrderStatus.
        switch (variant) {
            // Variant 0 carries the loyalty loading status for the cart. The value is a Pair of
            // two strings, the owner is the cart fragment and the source is the loyalty delegate.
            case 0:
                CartMainFragment cartMainFragment = (CartMainFragment) owner;
                LoyaltyViewDelegate loyaltyViewDelegate = (LoyaltyViewDelegate) source;
                Pair<? extends String, ? extends String> pair = (Pair) value;
                LoyaltyViewDelegate.onLoyaltyLoadingStatusChanged(cartMainFragment, loyaltyViewDelegate, pair);
                return;
            // Variant 1 carries a loyalty error Pair for the profiled checkout, with the
            // FrameLayout container as source.
            case 1:
                ProfiledCheckoutFragment checkoutFragment = (ProfiledCheckoutFragment) owner;
                FrameLayout container = (FrameLayout) source;
                Pair errorPair = (Pair) value;
                ProfiledCheckoutFragment.handleLoyaltyError(checkoutFragment, container, errorPair);
                return;
            // Variants 2 and 3 handle the same Boolean from an OrderTimingViewModel but route it
            // to two different dialog fragment classes. Casting null to Boolean succeeds, so a
            // null emission reaches the handler unchanged.
            case 2:
                OrderTimingDialogFragment timingDialogFragment = (OrderTimingDialogFragment) owner;
                OrderTimingViewModel timingViewModel = (OrderTimingViewModel) source;
                Boolean shouldShowMultipleOptions = (Boolean) value;
                OrderTimingDialogFragment.onMultipleOptionsChanged(timingDialogFragment, timingViewModel, shouldShowMultipleOptions);
                return;
            case 3:
                OrderTimingDialogFragmentSL timingDialogFragmentSL = (OrderTimingDialogFragmentSL) owner;
                OrderTimingViewModel timingViewModelSL = (OrderTimingViewModel) source;
                Boolean showMultipleOptions = (Boolean) value;
                OrderTimingDialogFragmentSL.onShouldShowMultipleOptionsChanged(timingDialogFragmentSL, timingViewModelSL, showMultipleOptions);
                return;
            // Variant 4 carries a map state from the GPS tracker view model and is handled with
            // the store profile as source.
            case 4:
                GpsOrHotspotDelegateDelegate gpsDelegate = (GpsOrHotspotDelegateDelegate) owner;
                StoreProfile storeProfile = (StoreProfile) source;
                GpsHotSpotTrackerViewModel.Map map = (GpsHotSpotTrackerViewModel.Map) value;
                GpsOrHotspotDelegateDelegate.onGpsMapExpandStateChanged(gpsDelegate, storeProfile, map);
                return;
            case 5:
                // In variant 5 the owner is a view model and the source a delegate, the reverse of
                // most other branches.
                TargetOffersViewModel targetOffersViewModel = (TargetOffersViewModel) owner;
                PlaceOrderFeaturesDelegate placeOrderFeaturesDelegate = (PlaceOrderFeaturesDelegate) source;
                TargetOfferTypes targetOfferTypes = (TargetOfferTypes) value;
                PlaceOrderFeaturesDelegate.onCarryOutOfferTypesChanged(targetOffersViewModel, placeOrderFeaturesDelegate, targetOfferTypes);
                return;
            default:
                StoreCheckInDelegate storeCheckInDelegate = (StoreCheckInDelegate) owner;
                TrackerViewModel trackerViewModel = (TrackerViewModel) source;
                TrackerOrderStatus orderStatus = (TrackerOrderStatus) value;
                StoreCheckInDelegate.handleTrackerStatus(storeCheckInDelegate, trackerViewModel, orderStatus);
                return;
        }
    }
}
