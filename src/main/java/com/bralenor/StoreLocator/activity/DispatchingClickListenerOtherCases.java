/*
 * Routes a view's click to one of many static handlers on screens, adapters, dialogs and views,
 * passing the handler both the clicked view and a stored target object. The constructor fixes the
 * pair of target and index, and each onClick switches on the index to pick the handler and cast
 * the target to its type. Nothing is shared between instances, and no state changes here beyond
 * what the called handler does.
 */
package com.bralenor.StoreLocator.activity;

import android.view.View;

import com.bralenor.StoreLocator.address.AddressActivity;
import com.bralenor.adapters.SavedPaymentAdapter;
import com.bralenor.ccpa.view.fragments.OptOutAuthenticationFragment;
import com.bralenor.ccpa.view.fragments.OptOutSubmissionFragment;
import com.bralenor.coupon.fragment.NationalCouponsFragment;
import com.bralenor.delivery.fragment.SavedAddressAbFragment;
import com.bralenor.dialogs.DeleteDialogFragment;
import com.bralenor.dialogs.GeneralAlertDialog;
import com.bralenor.dialogs.HighEngagementWelcomeDialog;
import com.bralenor.dialogs.tooltips.BaseTooltipDialog;
import com.bralenor.fragments.address.AddressTypeFragment;
import com.bralenor.fragments.tracker.TrackerFeedbackFragment;
import com.bralenor.futureorder.OrderTimingDialogFragmentSL;
import com.bralenor.halfhalf.activity.CreateHalfHalfPizzaActivity;
import com.bralenor.loadingscreen.NotificationPermissionDelegate;
import com.bralenor.loadingscreen.views.DCD2MGBannerView;
import com.bralenor.loadingscreen.views.SurpriseFreesBannerView;
import com.bralenor.ordersettings.fragments.StoreInfoFragment;
import com.bralenor.payment.views.SupportedPaymentMethodsView;
import com.bralenor.product.builder.dialog.NoCheeseNoSauceDialogFragment;
import com.bralenor.product.builder.view.PizzaCheeseView;
import com.bralenor.product.flavor.FlavorListActivity;
import com.bralenor.product.menu.activites.MenuActivity;
import com.bralenor.product.menu.adapter.MenuNewAdapter;
import com.bralenor.product.menu.adapter.MenuNewExpBAdapter;
import com.bralenor.product.menu.adapter.MenuNewExpCAdapter;
import com.bralenor.product.menu.fragment.MenuPOIFragment;
import com.bralenor.product.menu.view.ProductView;
import com.bralenor.views.custom.TextView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The indices of DispatchingClickListener that nothing in the app constructs, moved out of it
 * unchanged; left out of the build (README).
 *
 * One listener shared by many screens: index picks the static handler, and target must be of the
 * type that case casts to. A mismatch is not caught here; it throws ClassCastException on the
 * click.
 */
public final class DispatchingClickListenerOtherCases implements View.OnClickListener {
    /**
     * Set once in the constructor and final, so a listener never switches handlers; the same index
     * always reaches the same case on every click.
     */
    public final int index;
    /**
     * Held as Object so one listener class can serve every handler; the cast happens only when a
     * click arrives, not at construction.
     */
    public final Object target;

    /**
     * Target comes before index, and neither is checked, so a wrong pairing is only found on the
     * first click.
     */
    public DispatchingClickListenerOtherCases(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case makes exactly one handler call and returns, so no click falls through into a
        // second handler.
        switch (index) {
            case 2:
                SavedPaymentAdapter.onAddNewCardClicked((SavedPaymentAdapter)target, view);
                return;
            case 3:
                OptOutAuthenticationFragment.onEmailLinkClicked((OptOutAuthenticationFragment)target, view);
                return;
            case 4:
                OptOutSubmissionFragment.onCancelClick((OptOutSubmissionFragment)target, view);
                return;
            case 5:
                NationalCouponsFragment.onLocalCouponsClick((NationalCouponsFragment)target, view);
                return;
            case 6:
                SavedAddressAbFragment.onUseOtherAddressClicked((SavedAddressAbFragment)target, view);
                return;
            case 7:
                DeleteDialogFragment.onDeleteClick((DeleteDialogFragment)target, view);
                return;
            case 8:
                GeneralAlertDialog.onConfirmClick((GeneralAlertDialog)target, view);
                return;
            case 9:
                HighEngagementWelcomeDialog.onCloseClick((HighEngagementWelcomeDialog)target, view);
                return;
            case 10:
                BaseTooltipDialog.onBottomButtonClick((BaseTooltipDialog)target, view);
                return;
            case 12:
                TrackerFeedbackFragment.onFeedbackClick((TrackerFeedbackFragment)target, view);
                return;
            case 13:
                OrderTimingDialogFragmentSL.onDismissClick((OrderTimingDialogFragmentSL)target, view);
                return;
            case 14:
                CreateHalfHalfPizzaActivity.confirmHalfHalfSelection((CreateHalfHalfPizzaActivity)target, view);
                return;
            case 15:
                // Target here is the BottomSheetDialog, not the delegate.
                NotificationPermissionDelegate.dismissDialog((BottomSheetDialog)target, view);
                return;
            case 16:
                // The cast is to the banner's Listener interface, so the target can be any object
                // implementing it rather than the banner view itself.
                DCD2MGBannerView.handleBannerClick((DCD2MGBannerView.Listener)target, view);
                return;
            case 17:
                // Target is the custom TextView from com.bralenor.views.custom, not
                // android.widget.TextView.
                SurpriseFreesBannerView.handleLegalLinkClick((TextView)target, view);
                return;
            case 18:
                // Index 18 and index 16 both call a handleBannerClick method, but on different
                // banner classes, each with its own Listener type, so the index decides which one
                // the target must implement.
                SurpriseFreesBannerView.handleBannerClick((SurpriseFreesBannerView.Listener)target, view);
                return;
            case 19:
                StoreInfoFragment.onStoreInfoClick((StoreInfoFragment)target, view);
                return;
            case 20:
                SupportedPaymentMethodsView.onWowPlusContainerClicked((SupportedPaymentMethodsView)target, view);
                return;
            case 22:
                // The view passes itself as target here, as it does for the
                // SupportedPaymentMethodsView case above.
                PizzaCheeseView.onPrimaryHiddenCheck((PizzaCheeseView)target, view);
                return;
            case 25:
                // Indices 25 to 27 call the same-named onCategoryClick on three different adapter
                // classes, so the index must match the adapter the listener was built with.
                MenuNewAdapter.onCategoryClick((MenuNewAdapter)target, view);
                return;
            case 26:
                MenuNewExpBAdapter.onCategoryClick((MenuNewExpBAdapter)target, view);
                return;
            case 27:
                MenuNewExpCAdapter.onCategoryClick((MenuNewExpCAdapter)target, view);
                return;
            case 28:
                MenuPOIFragment.onGoToCartClicked((MenuPOIFragment)target, view);
                return;
            // Every index without its own case goes here, for example 0, 1, 11, 21, 23, 24, any
            // index above 28 and any negative one, and each of these expects a ProductView target.
            default:
                ProductView.onProductClick((ProductView)target, view);
        }
    }
}
