/*
 * Routes a view click to one static handler chosen by the integer id fixed at construction,
 * passing the two stored objects cast to that handler's types, plus the clicked view. The
 * constructor only stores its three arguments, so the types are checked when the view is clicked,
 * not when the listener is built: a wrong pairing throws ClassCastException on the first tap. Each
 * case returns right after its call, so one click reaches exactly one handler. Ids without a case,
 * such as 7, 8, 25 or any id above 28, all reach the default handler.
 */
package com.bralenor.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralenor.cart.CartCouponsViewDelegate;
import com.bralenor.cart.CartMainFragment;
import com.bralenor.contactless.dto.DialogData;
import com.bralenor.coupon.adapter.CouponsAdapter;
import com.bralenor.coupon.adapter.CouponsFiltersAdapter;
import com.bralenor.coupon.model.CouponFilter;
import com.bralenor.couponwizard.CouponWizardAdapter;
import com.bralenor.delivery.adapter.SavedAddressAbAdapter;
import com.bralenor.dialogs.StoreInfoDialog;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.fragments.CartFragment;
import com.bralenor.fragments.map.GoogleMapFragmentDeliveryAlseaSL;
import com.bralenor.fragments.tracker.FeedbackRatingFragment;
import com.bralenor.fragments.tracker.TrackerFeedbackFragment;
import com.bralenor.fragments.tracker.TrackerHotspotInfoFragment;
import com.bralenor.fragments.tracker.TrackerStJudeFragment;
import com.bralenor.futureorder.OrderTimingDialogOptionsLayout;
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity;
import com.bralenor.product.builder.view.DipsUpgradeView;
import com.bralenor.product.builder.view.PizzaCheeseView;
import com.bralenor.product.builder.view.SauceView;
import com.bralenor.product.menu.adapter.MenuAdapter;
import com.bralenor.product.menu.view.UpgradeDipsComboView;
import com.bralenor.storecheckin.duc.dialogs.picker.AppData;
import com.bralenor.storecheckin.duc.dialogs.picker.AppPickerLayout;
import com.bralenor.storecheckin.duc.fragments.TrackerDucFragment;
import com.bralenor.storecheckin.duc.fragments.TrackerDucViewModel;
import com.bralenor.tracker.adapters.GpsOptInBottomSheetAdapter;
import com.bralenor.tracker.fragment.DeliveryTrackerFragment;
import com.bralenor.tracker.fragment.PizzaAndMovieFragment;
import com.bralenor.tracker.main.GpsHotSpotTrackerViewModel;
import com.bralenor.tracker.phonetracker.OrderItem;
import com.bralenor.tracker.phonetracker.PhoneTrackerAdapter;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInFragment;
import com.bralenor.tracker.piepass.presentation.PiePassCheckInViewModel;
import com.bralenor.tracker.viewmodel.TrackerViewModel;
import com.bralenor.tracker.views.ContactLessTrackerView;
import com.bralenor.views.CouponLineView;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The ids of ViewClickDispatcher that nothing in the app constructs, moved out of it unchanged;
 * left out of the build (README).
 *
 * A single click listener shared by many screens, dialogs and adapters. The id picks the handler,
 * and target and argument hold whatever that handler needs, so their types differ from id to id.
 * In most ids target is the owning screen or adapter and argument is the item clicked, but several
 * ids reverse that order.
 */
public final class ViewClickDispatcherOtherCases implements View.OnClickListener {
  /**
   * Set once in the constructor, and the only thing that picks the switch case in onClick.
   */
  public final int id;
  /**
   * First object handed to the handler; its required type depends entirely on id.
   */
  public final Object target;
  /**
   * Second object handed to the handler, placed between target and the view in every call.
   */
  public final Object argument;

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Target and argument are cast again on every click; nothing is cached between clicks.
    switch (this.id) {
      case 0:
        // Case 0 uses the common order: the cart screen as target and the clicked coupon as
        // argument.
        CartActivity.onCouponClick((CartActivity) this.target, (Coupon) this.argument, view);
        return;
      case 1:
        CartCouponsViewDelegate.onCouponLineClick(
            (CartMainFragment) this.target, (CouponLineView) this.argument, view);
        return;
      // Here the target is a Kotlin one-argument function rather than a screen, so a lambda can
      // serve as the coupon callback; the raw Function1 cast skips its generic types.
      case 2:
        CouponsAdapter.CouponsHolder.invokeClickListener(
            (Function1) this.target, (Coupon) this.argument, view);
        return;
      case 3:
        CouponsFiltersAdapter.onFilterClicked(
            (CouponsFiltersAdapter) this.target, (CouponFilter) this.argument, view);
        return;
      case 4:
        // Ids 4 and 5 both use the wizard adapter as target but need different view holder types,
        // so giving either id the other's holder fails the second cast.
        CouponWizardAdapter.CouponViewHolder.onCouponLineEditClick(
            (CouponWizardAdapter) this.target,
            (CouponWizardAdapter.CouponViewHolder) this.argument, view);
        return;
      case 5:
        CouponWizardAdapter.ProductViewHolder.onProductEditClick(
            (CouponWizardAdapter) this.target,
            (CouponWizardAdapter.ProductViewHolder) this.argument, view);
        return;
      case 6:
        // The clicked address itself is stored, so each address row needs its own listener
        // instance.
        SavedAddressAbAdapter.ItemViewHolder.onAddressClick(
            (SavedAddressAbAdapter) this.target, (CustomerAddress) this.argument, view);
        return;
      case 9:
        CartFragment.onCokeUpsellClicked((CartFragment) this.target, (String) this.argument, view);
        return;
      case 10:
        GoogleMapFragmentDeliveryAlseaSL.onDeliveryAddressClick(
            (GoogleMapFragmentDeliveryAlseaSL) this.target, (String) this.argument, view);
        return;
      case 11:
        FeedbackRatingFragment.onRatingSubmitClick((FeedbackRatingFragment) this.target, (Bundle) this.argument, view);
        return;
      case 12:
        // The raw Map cast carries no key or value types, so the entries must match whatever the
        // handler reads.
        TrackerFeedbackFragment.onFeedbackSubmitClick((TrackerFeedbackFragment) this.target, (Map) this.argument, view);
        return;
      case 13:
        TrackerHotspotInfoFragment.onExpandButtonClicked(
            (TrackerHotspotInfoFragment) this.target, (GpsHotSpotTrackerViewModel) this.argument, view);
        return;
      case 14:
        TrackerStJudeFragment.openLinkOnClick(
            (TrackerStJudeFragment) this.target, (String) this.argument, view);
        return;
      case 15:
        OrderTimingDialogOptionsLayout.onLearnMoreClick(
            (OrderTimingDialogOptionsLayout.OrderTimingDialogOptionsListener) this.target,
            (DialogData) this.argument, view);
        return;
      case 16:
        DelayedAccountCreationActivity.onCreateProfileClicked(
            (DelayedAccountCreationActivity) this.target, (Customer) this.argument, view);
        return;
      case 17:
        // The listener is the target and the view is the argument, the same order as ids 15 and
        // the default case.
        DipsUpgradeView.onDegradeClick(
            (DipsUpgradeView.Listener) this.target, (DipsUpgradeView) this.argument, view);
        return;
      case 18:
        // Target is the app's own com.bralenor.views.custom.TextView, not the
        // android.widget.TextView imported above.
        PizzaCheeseView.onTapToggleClick(
            (com.bralenor.views.custom.TextView) this.target, (PizzaCheeseView) this.argument, view);
        return;
      case 19:
        // Ids 19 and 21 put the view in target and the listener in argument, the reverse of ids
        // 15, 17 and the default case.
        SauceView.labelClick((SauceView) this.target, (SauceView.OnUpdateSauce) this.argument, view);
        return;
      case 20:
        MenuAdapter.onCategoryClick((MenuAdapter) this.target, (Category) this.argument, view);
        return;
      case 21:
        UpgradeDipsComboView.onUpgradeClick(
            (UpgradeDipsComboView) this.target, (UpgradeDipsComboView.Listener) this.argument, view);
        return;
      case 22:
        AppPickerLayout.onClickPackage((AppPickerLayout) this.target, (AppData) this.argument, view);
        return;
      case 23:
        TrackerDucFragment.onPickUpWindowCheckInClicked(
            (TrackerDucFragment) this.target, (TrackerDucViewModel) this.argument, view);
        return;
      case 24:
        GpsOptInBottomSheetAdapter.ItemViewHolder.onItemClicked(
            (GpsOptInBottomSheetAdapter) this.target, (String) this.argument, view);
        return;
      // The order is reversed here: target holds a String and argument holds the fragment.
      case 26:
        PizzaAndMovieFragment.onEpixLegalClicked(
            (String) this.target, (PizzaAndMovieFragment) this.argument, view);
        return;
      case 27:
        PhoneTrackerAdapter.ItemViewHolder.onItemClick(
            (PhoneTrackerAdapter) this.target, (OrderItem) this.argument, view);
        return;
      // Reversed again: the view model comes first and the fragment second.
      case 28:
        PiePassCheckInFragment.handleCheckInButtonClick(
            (PiePassCheckInViewModel) this.target, (PiePassCheckInFragment) this.argument, view);
        return;
      // Every id without a case of its own lands here, so target must then be a
      // ContactLessTrackerView.Listener and argument a DialogData.
      default:
        ContactLessTrackerView.learnMoreClickHandler(
            (ContactLessTrackerView.Listener) this.target, (DialogData) this.argument, view);
        return;
    }
  }

  /**
   * The parameters map in order to id, target and argument, and nothing checks that the objects
   * suit the id.
   */
  public ViewClickDispatcherOtherCases(int i, Object obj, Object obj2) {
    this.id = i;
    this.target = obj;
    this.argument = obj2;
  }
}
