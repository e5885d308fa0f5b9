/*
 * Routes a click by index to the static handler that goes with it. Each case casts the target to
 * the type its handler takes, passes the clicked view along and returns.
 */
package com.bralenor.storecheckin.duc.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import com.bralenor.storecheckin.duc.views.CustomerVehicleAutoCompleteView;
import com.bralenor.tracker.fragment.CobbAaaAbTestExpCFragment;
import com.bralenor.tracker.fragment.DriverSafetyDialog;
import com.bralenor.tracker.fragment.SurpriseFreesFragment;
import com.bralenor.tracker.main.CrashBandicootDelegate;
import com.bralenor.tracker.main.OrderDetailsDelegate;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInFragment;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInViewModel;
import com.bralenor.tracker.views.TrackerHotspotInfoView;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.views.CheckoutButtonSectionView;
import com.bralenor.views.CouponSearchBar;
import com.bralenor.views.LoyaltyAnonymousWidgetView;
import com.bralenor.views.LoyaltyFAQRowView;
import com.bralenor.views.PayPalView;
import com.bralenor.views.ProductItemView;
import com.bralenor.views.StoreItemPickupView;
import com.bralenor.views.StoreItemView;
import com.bralenor.views.SubtotalView;
import com.bralenor.views.TrackerReviewStoreView;
import com.bralenor.views.TrackerStoreAddressView;
import com.bralenor.views.checkout.LoyaltyAccountCreationView;
import com.bralenor.views.checkout.LoyaltyVerificationView;
import com.bralenor.views.checkout.PayNowCreditCardRowView;
import com.bralenor.views.upsell.InlineUpsellView;
import app.databinding.CustomerCheckoutVehicleInputBinding;

/**
 * The indices of CustomerVehicleInputClickListener that nothing in the app constructs, moved out
 * of it: they call static bridges (compiler-made lambda names) that the named classes do not have.
 * Left out of the build (README). Any other index goes to InlineUpsellView.
 */
final class CustomerVehicleInputClickListenerOtherCases {
    /**
     * switching picks the handler, and target is the object that handler acts on. The caller must
     * pair them: a target of the wrong type throws ClassCastException at the cast, before any
     * handler runs. A null target passes every cast and reaches the handler as null.
     */
    static void onClick(int switching, Object target, View view) {
        // Every branch ends in return, so no case falls through into the next.
        switch (switching) {
            case 0:
                // The target is the same fragment class that owns the handler. Case 1 calls into
                // this class as well but casts to a different type.
                CustomerCheckoutVehicleInputFragment.onVehicleInfoButtonClicked((CustomerCheckoutVehicleInputFragment) target, view);
                return;
            case 1:
                // This branch expects the binding, not the fragment, even though it calls
                // CustomerCheckoutVehicleInputFragment as case 0 does.
                CustomerCheckoutVehicleInputFragment.onMoreInformationClicked((CustomerCheckoutVehicleInputBinding) target, view);
                return;
            case 2:
                // As in case 0, the fragment is passed to its own class's handler.
                CustomerTrackerVehicleInputFragment.onImHereClick$lambda$0((CustomerTrackerVehicleInputFragment) target, view);
                return;
            case 3:
                // The target here is the AutoCompleteTextView itself, not the
                // CustomerVehicleAutoCompleteView.
                CustomerVehicleAutoCompleteView.init$lambda$1$lambda$0((AutoCompleteTextView) target, view);
                return;
            case 4:
                // Cases 4 and 6 follow the same pattern with tracker fragments.
                CobbAaaAbTestExpCFragment.onClaimOfferClicked((CobbAaaAbTestExpCFragment) target, view);
                return;
            case 5:
                // The dialog passes itself to its own class's handler.
                DriverSafetyDialog.trackPizzaButton$lambda$4$lambda$3((DriverSafetyDialog) target, view);
                return;
            case 6:
                SurpriseFreesFragment.onLegalTextClicked((SurpriseFreesFragment) target, view);
                return;
            case 7:
                // The delegate itself is the target here, unlike case 8, where the target is an
                // activity.
                CrashBandicootDelegate.setupBandicootAd$lambda$2$lambda$0((CrashBandicootDelegate) target, view);
                return;
            case 8:
                // The target must be a TrackerActivity, although the handler belongs to
                // OrderDetailsDelegate.
                OrderDetailsDelegate.promptLearnMore$lambda$2((TrackerActivity) target, view);
                return;
            case 9:
                // The activity passes itself, so the index is only valid together with a
                // PhoneTrackerActivity.
                PhoneTrackerActivity.showTermsDialog$lambda$5$lambda$4$lambda$3$lambda$2((PhoneTrackerActivity) target, view);
                return;
            case 10:
                // This branch takes the view model, not the fragment.
                PiePassCheckInFragment.setupClickListeners$lambda$2((PiePassCheckInViewModel) target, view);
                return;
            case 11:
                // From this case on, most views that own their handler also pass themselves as the
                // target: cases 11, 13, 14, 16, 18, 21 and 28.
                TrackerHotspotInfoView.setupMapButton$lambda$0((TrackerHotspotInfoView) target, view);
                return;
            case 12:
                // The target is the PopupWindow passed to the handler.
                ViewExtensionsKt.createSnackbar$lambda$4((PopupWindow) target, view);
                return;
            case 13:
                // The checkout button section is both the cast type and the owner of the handler.
                CheckoutButtonSectionView.onCheckoutButtonClicked((CheckoutButtonSectionView) target, view);
                return;
            case 14:
                CouponSearchBar.setupToggleCollapseClick$lambda$1((CouponSearchBar) target, view);
                return;
            case 15:
                // From here on, several branches expect a callback interface rather than the view
                // that owns the handler.
                LoyaltyAnonymousWidgetView.setupViews$lambda$1((LoyaltyAnonymousWidgetView.Listener) target, view);
                return;
            case 16:
                LoyaltyFAQRowView.setupViews$lambda$5((LoyaltyFAQRowView) target, view);
                return;
            case 17:
                // As in case 15, the target only has to implement the callback interface that is
                // nested in PayPalView, and any implementing object passes the cast.
                PayPalView.setupViews$lambda$5((PayPalView.OnImageBtRadioBtClicked) target, view);
                return;
            case 18:
                ProductItemView.handleSurpriseFreeClick$lambda$8((ProductItemView) target, view);
                return;
            case 19:
                // Cases 19 and 20 cast to two separate nested types that share the name
                // StoreListInfoCallback, one in StoreItemPickupView and one in StoreItemView. The
                // index must therefore match the view whose callback is given.
                StoreItemPickupView.selectStore$lambda$4((StoreItemPickupView.StoreListInfoCallback) target, view);
                return;
            case 20:
                StoreItemView.selectStore$lambda$4((StoreItemView.StoreListInfoCallback) target, view);
                return;
            case 21:
                // The subtotal view passes itself to its own handler.
                SubtotalView.setupSurpriseFree$lambda$15((SubtotalView) target, view);
                return;
            case 22:
                // Cases 22, 23, 26 and 27 each take a callback interface nested in the view that
                // owns the handler.
                TrackerReviewStoreView.setupViews$lambda$5((TrackerReviewStoreView.OnReviewStoreClicked) target, view);
                return;
            case 23:
                TrackerStoreAddressView.setupClickListeners$lambda$12((TrackerStoreAddressView.TrackerStoreViewCallback) target, view);
                return;
            // Indices 24 and 25 have no case of their own, so they reach default in the same way
            // as any index below 0 or above 28.
            case 26:
                LoyaltyAccountCreationView.setupViews$lambda$4((LoyaltyAccountCreationView.LoyaltyAccountClick) target, view);
                return;
            case 27:
                LoyaltyVerificationView.setupViews$lambda$3((LoyaltyVerificationView.LoyaltyVerificationListener) target, view);
                return;
            case 28:
                // The credit card row passes itself.
                PayNowCreditCardRowView.setupViews$lambda$5$lambda$4((PayNowCreditCardRowView) target, view);
                return;
            default:
                // default casts as well. An unlisted index whose target is not an
                // InlineUpsellView.AcceptCallback therefore throws ClassCastException instead of
                // being ignored.
                InlineUpsellView.setupViews$lambda$3((InlineUpsellView.AcceptCallback) target, view);
                return;
        }
    }
}
