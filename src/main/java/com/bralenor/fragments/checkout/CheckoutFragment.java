/*
 * Runs the checkout screen that concrete subclasses build on. After views exist, it gets the
 * activity-scoped CheckoutViewModel and, when the order allows it, wires the tip selector and the
 * ADA opt-in. It then puts a new PaymentFragment in the payment container and starts observing
 * order amounts. LiveData updates arrive through CheckoutFragmentObserver, which calls the static
 * forward methods back into this fragment to apply a tip or redraw the order summary. Tip, holdout
 * and loyalty actions go up to the host activity through CheckoutFragmentInterface, which is held
 * only between onAttach and onDetach. The payment refresh methods and unSelectPayment delegate to
 * mPaymentFragment, so they need onAfterViews to have run.
 */
package com.bralenor.fragments.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.HttpUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.android.sdk.common.StoreUtil;
import com.bralenor.checkout.CheckoutViewModel;
import com.bralenor.common.BaseFragment;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.ContactlessUtilKt;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CybersourcePayment;
import com.bralenor.ecommerce.order.models.payment.DeUnaPayment;
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.interfaces.CheckoutFragmentInterface;
import com.bralenor.model.TipData;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.ViewUtil;
import com.bralenor.views.LoyaltyEnrollView;
import com.bralenor.views.TipsSegmentComponentView;
import com.bralenor.views.checkout.AdaOptInView;
import com.bralenor.views.checkout.BreadTwistHoldoutView;
import com.bralenor.views.checkout.TipsAtCheckoutView;
import com.bralenor.views.custom.OrderSummaryView;
import com.vallerel.R;

import java.util.List;
import java.util.Objects;

import androidx.lifecycle.ViewModelProvider;

/**
 * Subclasses supply the vehicle input fragment and must assign mCouponContainer,
 * mCustomerConvertVehicleInputContainer and mLoyaltyEnrollView, none of which is assigned in this
 * class.
 */
public abstract class CheckoutFragment extends BaseFragment
    implements BreadTwistHoldoutView.BreadTwistHoldoutListener,
    TipsAtCheckoutView.Listener,
    LoyaltyEnrollView.EventListener {

  /**
   * Null unless onAfterViews found a delivery order with tips allowed, or handleDucSwitchTipsInput
   * looked it up later; the tip methods below treat null as having no tip UI.
   */
  private TipsSegmentComponentView mTipsAtCheckoutView;
  /**
   * Null unless OrderUtil.isPiePassPickupEnabled held in onAfterViews, in which case the view
   * starts visible.
   */
  private AdaOptInView mAdaOptInView;

  /**
   * Null when the host does not implement the interface or after onDetach, so each use below is
   * null-checked.
   */
  protected CheckoutFragmentInterface mCheckoutFragmentListener;
  /**
   * Points at the newest instance from showPaymentView; removePaymentFragment removes by tag and
   * leaves this reference on the removed fragment.
   */
  protected PaymentFragment mPaymentFragment;
  protected BreadTwistHoldoutView mBreadTwistHoldoutView;

  protected CheckoutViewModel mCheckoutViewModel;

  protected FrameLayout mCouponContainer;
  protected FrameLayout mCustomerConvertVehicleInputContainer;
  protected LoyaltyEnrollView mLoyaltyEnrollView;

  @Override
  protected void onAfterViews(Bundle savedInstanceState) {
    // Scoped to the activity, so other fragments of the same activity share this ViewModel and its
    // LiveData.
    mCheckoutViewModel = new ViewModelProvider(getActivity()).get(CheckoutViewModel.class);

    if (OrderUtil.isTipsAtCheckoutAllowed(mSession)
        && mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
      mTipsAtCheckoutView = (TipsSegmentComponentView) getViewById(R.id.checkout_cv_tips);
      List<Integer> tipsInfo = mSession.getTipsInfoList();

      // Without a breakdown there is no total to base tip options on, so neither the values nor
      // the observer are set up, and tip changes then never reach handleTipChange.
      if (mSession.getOrderData().getAmountsBreakdown() != null) {
        mTipsAtCheckoutView.setupTipsValues(tipsInfo, mSession.getOrderData().getAmountsBreakdown().getTotal());
        // Observer type 0 sends each selected TipData through forwardTipChange to handleTipChange.
        mTipsAtCheckoutView.getSelectedTip().observe(getViewLifecycleOwner(),
            new CheckoutFragmentObserver(this, 0));
      }
    }

    if (OrderUtil.isPiePassPickupEnabled(mSession.getOrderData())) {
      mAdaOptInView = getViewById(R.id.checkout_cb_ada_opt_in);
      mAdaOptInView.setVisibility(View.VISIBLE);
    }

    // Runs on every view creation, so a recreated view gets a new PaymentFragment and a fresh
    // amounts observer.
    showPaymentView();
    observeViewModelLiveData();
  }

  public abstract CustomerCheckoutVehicleInputFragment getCustomerVehicleInputView();

  /**
   * True only for a carryout order placed for now (not future, not already drive-thru carryout) at
   * a store that offers drive-up carryout.
   */
  protected boolean checkDucSwitchAvailable() {
    return !mSession.getOrderData().isDriveThruCarryoutOrder()
        && !mOrderHelper.isFutureOrder()
        && mSession.getOrderData().getServiceMethod() == ServiceMethod.CARRYOUT
        && StoreUtil.isDriveUpCarryoutAvailable(mSession.getStoreProfile());
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    // A host without the interface leaves the listener null, which turns the forwarding callbacks
    // into no-ops.
    if (context instanceof CheckoutFragmentInterface) {
      mCheckoutFragmentListener = (CheckoutFragmentInterface) context;
    }
  }

  @Override
  public void onDetach() {
    // Cleared so callbacks that arrive after detach are dropped instead of reaching the departed
    // activity.
    mCheckoutFragmentListener = null;

    super.onDetach();
  }

  public PaymentFragment getPaymentFragment() {
    return mPaymentFragment;
  }

  public void refreshAndValidateGiftCardAmount() {
    mPaymentFragment.refreshAndValidateGiftCardAmount();
  }

  /**
   * Update the view displaying amounts.
   */
  public void refreshPayments() {
    mPaymentFragment.refreshPaymentUI();
  }

  /**
   * Shows the anonymous payment views.
   */
  public void refreshAnonymousPayments() {
    mPaymentFragment.showAnonymousPaymentViews();
  }

  /**
   * Removes the current payment Fragment, if any, and puts a new one on screen
   */
  public void reAttachPaymentFragment() {
    // The old fragment is removed in its own transaction before showPaymentView commits a replace
    // with a new instance, and the two commits run in the order they were made.
    if (mPaymentFragment != null) {
      FragmentTransaction ft = getParentFragmentManager().beginTransaction();
      ft.remove(mPaymentFragment);
      ft.commit();
    }
    showPaymentView();
  }

  /**
   * Removes the payment Fragment from the screen
   */
  public void removePaymentFragment() {
    // Finds the fragment by the tag that showPaymentView uses, on the same parent fragment
    // manager.
    Fragment paymentFragment = getParentFragmentManager().findFragmentByTag("PaymentFragment");

    if (paymentFragment != null) {
      FragmentTransaction ft = getParentFragmentManager().beginTransaction();
      ft.remove(paymentFragment);
      ft.commit();
    }
  }

  /**
   * Creates a new PaymentFragment and puts it into the payment container
   */
  private void showPaymentView() {
    mPaymentFragment = new PaymentFragment();

    FragmentTransaction ft = getParentFragmentManager().beginTransaction();
    // The tag is what removePaymentFragment looks up, so changing it here requires changing it
    // there.
    ft.replace(R.id.checkout_fl_payment_container, mPaymentFragment, "PaymentFragment");
    ft.commit();
  }

  /**
   * Toggles visibility of promotionView.
   */
  public void togglePromotionViewVisibility() {
    // The holdout view is created and added to the container at most once; later calls only switch
    // the container's visibility.
    if (CouponUtil.isTargetedPromotionLoaded(mSession)) {

      if (mBreadTwistHoldoutView == null) {
        mBreadTwistHoldoutView = new BreadTwistHoldoutView(getContext());
        mBreadTwistHoldoutView.setListener(this);
        mCouponContainer.addView(mBreadTwistHoldoutView);
      }

      mCouponContainer.setVisibility(View.VISIBLE);
    } else {
      mCouponContainer.setVisibility(View.GONE);
    }
  }

  public void updateBreadTwistAndHoldouts(double addedTip) {
    // Does nothing until togglePromotionViewVisibility has created the holdout view, and only when
    // the order carries a holdout coupon.
    if (mBreadTwistHoldoutView != null && CouponUtil.isOrderWithHoldoutCoupon(mSession)) {
      AmountsBreakdown amountsBreakdown = mSession.getOrderData().getAmountsBreakdown();
      if (amountsBreakdown == null) {
        return;
      }
      final List<OrderProduct> products = mSession.getOrderProducts();
      // The last product in the order list is taken as the bread twist item.
      String breadTwistProductName = products.get(products.size() - 1).getName();

      // Tips added for holdouts,
      // then need to update the Total text view also.
      if (StringUtil.isNotBlank(breadTwistProductName)) {
        // Example: a breakdown total of 18.50 with addedTip 2.00 gives formatPrice(20.50).
        final String newTotal =
            FormatUtil.formatPrice(amountsBreakdown.getTotal() + addedTip);
        mBreadTwistHoldoutView.showNewTotalView(breadTwistProductName, newTotal);
      }
    }
  }

  public void unSelectPayment() {
    mPaymentFragment.clearSelectedPayment();
  }

  /**
   * Both tip callbacks reach the host only while attached.
   */
  @Override
  public void onTipAmountChanged(double amount) {
    if (mCheckoutFragmentListener != null) {
      mCheckoutFragmentListener.onTipsAmountChanged(amount);
    }
  }

  @Override
  public void onTipError(boolean hasError) {
    if (mCheckoutFragmentListener != null) {
      mCheckoutFragmentListener.onTipError(hasError);
    }
  }

  /**
   * Sets up the "More or Less" toggle that expands or collapses the full hotspot SMS info text.
   */
  protected void showHotspotSendSMSCheckBoxView() {
    // Set onclick listener for the "More or Less" row
    (getViewById(R.id.hotspot_send_text_ll_more_or_less)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Views are looked up on each click, and the current state comes from whether the full
        // text is shown rather than from a stored flag.
        TextView textViewMoreOrLess = getViewById(R.id.hotspot_send_text_tv_more_or_less);
        ImageView imageViewMoreOrLessArrow = getViewById(R.id.hotspot_send_text_iv_arrow);
        TextView textViewMoreOrLessValue = getViewById(R.id.hotspot_send_text_tv_info_full);

        if (textViewMoreOrLessValue.isShown()) {
          ViewUtil.collapseView(textViewMoreOrLessValue);
          textViewMoreOrLess.setText(R.string.more);
          imageViewMoreOrLessArrow.setBackgroundResource(R.drawable.ic_down_arrow);

        } else {
          ViewUtil.expandView(textViewMoreOrLessValue);
          textViewMoreOrLess.setText(R.string.less);
          imageViewMoreOrLessArrow.setBackgroundResource(R.drawable.ic_up_arrow);
        }
      }
    });
  }

  /**
   * For delivery orders, hides the delivery instructions hint unless contactless delivery is
   * required.
   */
  protected void showDeliveryMessageCanada() {
    boolean isDelivery = mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY;
    if (isDelivery) {
      ContactlessType contactlessType = ContactlessUtilKt.getContactlessType();
      // Only the three REQUIRED contactless variants keep the hint; any other type hides it, and
      // non-delivery orders leave it untouched.
      if (!(contactlessType == ContactlessType.REQUIRED ||
          contactlessType == ContactlessType.REQUIRED_CASHLESS ||
          contactlessType == ContactlessType.REQUIRED_PREPAID)) {
        getViewById(R.id.customer_input_et_delivery_instructions_hint).setVisibility(View.GONE);
      }
    }
  }

  public void handleAdaCheckBox(Boolean visible) {
    if (mAdaOptInView != null) {
      if (visible) {
        mAdaOptInView.setVisibility(View.VISIBLE);
      } else {
        mAdaOptInView.setVisibility(View.GONE);
      }
    }
  }

  public void handleDucSwitchInput(Boolean visible) {
    if (mCustomerConvertVehicleInputContainer != null) {
      if (visible) {
        mCustomerConvertVehicleInputContainer.setVisibility(View.VISIBLE);
      } else {
        mCustomerConvertVehicleInputContainer.setVisibility(View.GONE);
      }
    }
  }

  /**
   * @param visible - Flag to set the visibility of the tip UI
   * @deprecated This method is deprecated for tip segment components and don't use this for next
   * updates, use handlePaymentsChangesForTips
   */
  @Deprecated
  public void handleDucSwitchTipsInput(boolean visible) {
    // Unlike onAfterViews, this lookup does not require a delivery order, so the tip view can be
    // picked up here for any service method when tips are allowed.
    if (mTipsAtCheckoutView == null && OrderUtil.isTipsAtCheckoutAllowed(mSession)) {
      mTipsAtCheckoutView = getViewById(R.id.checkout_cv_tips);
    }

    if (mTipsAtCheckoutView != null) {
      if (visible) {
        mTipsAtCheckoutView.setVisibility(View.VISIBLE);
      } else {
        mTipsAtCheckoutView.setVisibility(View.GONE);
      }
    }
  }

  public boolean isAdaOptInChecked() {
    // A view hidden through handleAdaCheckBox(false) reads as unchecked even if its box is ticked.
    return mAdaOptInView != null
        && mAdaOptInView.getVisibility() == View.VISIBLE
        && mAdaOptInView.isChecked();
  }

  public boolean isTipSelected() {
    // True once the tip LiveData holds a value; with no tip view it is false.
    return mTipsAtCheckoutView != null && mTipsAtCheckoutView.getSelectedTip().getValue() != null;
  }

  /**
   * Whenever the tip view exists, a tip must be selected, because requireNonNull throws
   * NullPointerException otherwise; setOrderSummaryView checks isTipSelected first for this
   * reason.
   */
  public double getAddedTipAmount() {
    double addedTip = 0.0;

    if (mTipsAtCheckoutView != null) {
      TipData tipsData = mTipsAtCheckoutView.getSelectedTip().getValue();
      Objects.requireNonNull(tipsData);
      addedTip = tipsData.getValue();
    }

    return addedTip;
  }

  /**
   * Method to set the visibility of the TipsAtCheckoutView based on the selected payments and order
   * methods
   *
   * @param tipsVisible - Flag to set the visibility of the view
   */
  public void handlePaymentsChangesForTips(boolean tipsVisible) {
    // Gated by the application configuration flag, not by the OrderUtil check used in
    // onAfterViews; the tip selector and the summary's tip row are switched together.
    if (mTipsAtCheckoutView != null && mSession.getApplicationConfiguration().isTipsAtCheckoutEnabled()) {
      Payment selectedPayment = mSession.getSelectedPayment();
      OrderSummaryView orderSummaryView = getViewById(R.id.checkout_osv);

      // Example: tipsVisible true with an OpenPayPayment that allows tips shows tips even on
      // carryout, because isCCAndDelivery checks the service method only for Cybersource.
      if (tipsVisible && isCCAndDelivery() && selectedPayment.isTipsAllowed()) {
        mTipsAtCheckoutView.setVisibility(View.VISIBLE);
        orderSummaryView.setTipVisibility(true);
      } else {
        mTipsAtCheckoutView.setVisibility(View.GONE);
        orderSummaryView.setTipVisibility(false);
      }
    }
  }

  public boolean isCCAndDelivery() {
    Payment selectedPayment = mSession.getSelectedPayment();
    ServiceMethod serviceMethod = mSession.getOrderData().getServiceMethod();

    // Credit card, OpenPay and DeUna payments pass for any service method; Cybersource passes only
    // on delivery.
    return selectedPayment instanceof CreditCardPayment
        || selectedPayment instanceof OpenPayPayment
        || selectedPayment instanceof DeUnaPayment
        || (selectedPayment instanceof CybersourcePayment && serviceMethod == ServiceMethod.DELIVERY);
  }

  // Fragment Listeners.

  public static void forwardTipChange(final CheckoutFragment checkoutFragment, final TipData tipData) {
    // Entry point for CheckoutFragmentObserver type 0, giving it access to the private
    // handleTipChange.
    checkoutFragment.handleTipChange(tipData);
  }

  @Override
  public void onHoldoutOfferSelected(final String productCode) {
    if (mCheckoutFragmentListener != null) {
      // The promo code comes from the session's targeted promotion, whose loading
      // togglePromotionViewVisibility checks before it shows the offer.
      mCheckoutFragmentListener.addProductAndCouponToOrder(productCode,
          mSession.getTargetedPromotion().getPromoCode());
    }
  }

  @Override
  public void removeHoldoutCouponAndProduct() {
    if (mCheckoutFragmentListener != null) {
      mCheckoutFragmentListener.removeHoldoutProductAndCouponFromOrder();
      // Returns the holdout view to the offer after asking the host to remove the product and
      // coupon.
      mBreadTwistHoldoutView.showOfferView();
    }
  }

  private void handleTipChange(TipData tipData) {
    if (mCheckoutFragmentListener != null
        && mSession.getOrderData().getAmountsBreakdown() != null) {
      Double tipAmount = tipData.getValue();

      mCheckoutFragmentListener.onTipsAmountChanged(tipAmount);

      OrderSummaryView orderSummaryView = getViewById(R.id.checkout_osv);
      orderSummaryView.setTip(FormatUtil.formatPrice(tipAmount));
      // The percentage is rounded to the nearest whole number, so 15.4 is shown as 15.0.
      orderSummaryView.setTipPercentage(Double.valueOf(Math.round(tipData.getPercentage())));
      double previousTotal = mSession.getOrderData().getAmountsBreakdown().getTotal();
      // Example: a tip of 3.00 on a breakdown total of 20.00 shows 23.00; the breakdown itself is
      // not changed.
      orderSummaryView.setTotal(tipAmount + previousTotal);

      // The session keeps the chosen tip after the summary is updated.
      mSession.setTipSelected(tipData);
    }
  }

  public void updateLoyaltyView(String loyaltyNumber, boolean showYourRogueLoyaltyProgram) {
    // Requires a subclass to have assigned mLoyaltyEnrollView.
    mLoyaltyEnrollView.bind(loyaltyNumber, showYourRogueLoyaltyProgram);
  }

  @Override
  public void onLoyaltyInfoClick() {
    com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Checkout", "Rewards Enroll ?", "Tap");
    LoyaltyInfoDialog dialog = LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.INFO);
    dialog.show(getParentFragmentManager(), LoyaltyInfoDialog.TAG);
  }

  @Override
  public void onLoyaltyTermsClick() {
    // The configured terms URL is localized before it is shown as HTML.
    String url = HttpUtil.getLocalizedUrl(mSession.getApplicationConfiguration().getLoyaltyTCUrl());
    showHtmlText(url);
  }

  @Override
  public void onLoyaltyCheckBoxClick() {
    Analytics.trackCheckboxEvent("Checkout", "Rewards Enroll Checkbox");
  }

  private void observeViewModelLiveData() {
    // Observer type 1; it is bound to the view lifecycle, so it goes away with the view and the
    // next onAfterViews adds a new one.
    mCheckoutViewModel.getOrderAmountsBreakdown()
        .observe(getViewLifecycleOwner(), new CheckoutFragmentObserver(this, 1));
  }

  /**
   * Entry point for CheckoutFragmentObserver's non-zero types.
   */
  public static void forwardOrderSummary(final CheckoutFragment checkoutFragment,
      AmountsBreakdown amountsBreakdown) {
    // an order the store refused to price (a closed store) has no amounts; the refusal shows
    if (amountsBreakdown != null) {
      checkoutFragment.setOrderSummaryView(amountsBreakdown);
    }
  }

  private void setOrderSummaryView(AmountsBreakdown amountsBreakdown){
    // Food and beverage, delivery fee and tax are copied straight from the breakdown.
    OrderSummaryView orderSummaryView = getViewById(R.id.checkout_osv);
    orderSummaryView.setFoodAndBeverage(amountsBreakdown.getFoodAndBeverage());
    orderSummaryView.setDeliveryFee(amountsBreakdown.getDeliveryFee());
    orderSummaryView.setTax(amountsBreakdown.getTax());
    // Sets the total from the breakdown plus any selected tip, as handleTipChange does.
    orderSummaryView.setTotal(amountsBreakdown.getTotal() + (isTipSelected() ? getAddedTipAmount() : 0.0));
  }
}
