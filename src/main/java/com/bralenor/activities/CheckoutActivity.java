package com.bralenor.activities;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralenor.analytics.AnalyticsShortcuts;

import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.analytics.CCPAHelperKt;
import com.bralenor.analytics.segment.SegmentAnalyticsProcessor;
import com.bralenor.android.sdk.common.ConversionUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.DeviceCapabilities;
import com.bralenor.android.sdk.common.HttpUtil;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.common.MetaDataUtil;
import com.bralenor.android.sdk.core.models.ActivationCampaign;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.android.sdk.core.models.loyalty.LoyaltyVerification;
import com.bralenor.checkout.CheckoutViewModel;
import com.bralenor.checkout.CreditCardTimeoutHelper;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.config.ConfigKey;
import com.bralenor.contactless.AboutContactlessDialog;
import com.bralenor.contactless.ContactlessType;
import com.bralenor.contactless.dto.Contactless;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.dialogs.HighEngagement50OffDialog;
import com.bralenor.dialogs.HighEngagementWelcomeDialog;
import com.bralenor.dialogs.LoginDialogFragment;
import com.bralenor.dialogs.OrderProgressDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.loyalty.Campaign;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CybersourcePayment;
import com.bralenor.ecommerce.order.models.payment.DeUnaPayment;
import com.bralenor.ecommerce.order.models.payment.OpenPayPayment;
import com.bralenor.ecommerce.order.models.payment.PayPalPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.co.responses.CyberSourceRedirectInfo;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.DateTimeUtil;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.fragments.checkout.AnonymousCheckoutFragment;
import com.bralenor.fragments.checkout.CheckoutFragment;
import com.bralenor.fragments.checkout.DominosFormValidationResult;
import com.bralenor.fragments.checkout.PaymentFragment;
import com.bralenor.fragments.checkout.ProfiledCheckoutFragment;
import com.bralenor.futureorder.OrderTimingDialogFragment;
import com.bralenor.helper.GiftCardHelper;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.helper.PushHelper;
import com.bralenor.interfaces.CheckoutFragmentInterface;
import com.bralenor.loader.LoaderClient;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.loyalty.activity.DelayedAccountCreationActivity;
import com.bralenor.loyalty.datasource.dto.DelayedPlaceOrderInfoForTracker;
import com.bralenor.model.AlertInfo;
import com.bralenor.android.sdk.core.models.Message;
import com.bralenor.model.PlaceOrderCouponFailure;
import com.bralenor.model.TrackerInfo;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.bralenor.ordersettings.activities.OrderSettingsActivity;
import com.bralenor.payment.CyberSourceCardInfoRequest;
import com.bralenor.storecheckin.duc.dialogs.DucDialogFragment;
import com.bralenor.storecheckin.duc.fragments.CustomerCheckoutVehicleInputFragment;
import com.bralenor.storecheckin.duc.fragments.DucStaticHelpers;
import com.bralenor.storecheckin.duc.geofence.DCDHelper;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.tracker.model.PlaceOrderTrackerInfo;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.ActivityUtilKt;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.alsea.AlseaAnalyticsUtils;
import com.bralenor.views.CartAddressView;
import com.bralenor.views.CheckoutMapView;
import com.bralenor.views.SignInCheckoutView;
import com.bralenor.views.SignInView;
import com.bralenor.views.checkout.CheckoutHotspotInfoView;
import com.bralenor.views.checkout.CheckoutOrderInfoView;
import com.vallerel.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.usebutton.merchant.Order;

import ia.CollectionCallback;
import ia.CollectionError;
import ia.DataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Activity representing the last step of the checkout process.
 */
public class CheckoutActivity extends BaseActivity implements ProfiledCheckoutFragment.ProfiledCheckoutListener, PaymentFragment.PaymentFragmentListener, OrderTimingDialogFragment.OrderTimingDialogListener, CheckoutFragmentInterface, CustomerCheckoutVehicleInputFragment.CustomerVehicleInputListener, DucDialogFragment.DucDialogListener, AboutContactlessDialog.Listener, HighEngagement50OffDialog.Listener {

    /**
     * TAG is also the fragment tag used for the contactless dialog.
     */
    private final static String TAG = CheckoutActivity.class.getSimpleName();

    private static final String TAG_LOGIN_DIALOG_FRAGMENT = "checkout_activity_login_dialog";

    /**
     * Extra key for the upsell info string.
     */
    private static final String EXTRA_UPSELL_INFO =
            "com.bralenor.activities.checkout.activity.extra.upsell.info";

    /**
     * True once the upsell flash animation has been started.
     */
    private boolean mShowAnimation = false;

    /**
     * True if payments include cash payment.
     */
    private boolean mIsCashPaymentExists;

    private Button mCheckoutButton;

    private TextView mTipError;

    private CheckoutOrderInfoView mCheckoutOrderInfoView;

    private FrameLayout mSignInContainer;

    private FrameLayout mMapContainer;

    private CartAddressView mAddressView;

    private PaymentHelper mPaymentHelper;
    private GiftCardHelper mGiftCardHelper;

    private CheckoutViewModel mViewModel;

    private OrderProduct mTargetedPromotionProduct;
    private CartManager mCartManager;

    private boolean mIsContactless;
    private LoyaltyVerification mLoyaltyVerification;
    private ActivationCampaign mActivationCampaign;
    private String mCampaingEmail;
    private boolean isEmailOptIn;
    private OrderProgressDialog mOrderProgressDialog;

    private final LoginDialogFragment.OnActionListener mLoginDialogListener = new LoginDialogFragment.OnActionListener() {
        @Override
        public void onContinueAsGuest() {
            //NOOP
        }

        @Override
        public void onLoginFailed() {
            showAlert(AlertType.SIGN_IN_FAILURE);
        }

        @Override
        public void onLoginSuccess() {
            // A successful login goes straight to makePlaceOrder, without repeating validation or
            // reloading the optional form data.
            makePlaceOrder();
        }

        @Override
        public void onSignOut() {
            finish();
        }

        @Override
        public void onCanceled() {
            // Cancelling the login deselects the payment, so the user has to pick it again.
            getResultTargetFragment().unSelectPayment();
        }
    };

    /**
     * Receive place order result success or failure.
     *
     * @param data - true if place order success
     *             false if failed
     */
    private void handlePlaceOrderSuccessResult(Boolean data, long processTime) {
        handleOrderPlacedSuccess(data, processTime);
    }

    private void handleOrderPlacedResult(@NonNull Response<PlaceOrderCallback> response, long processTime) {
        //Callback
        response.setCallback(new PlaceOrderCallback() {

            @Override
            public void onOrderPlaceFailure(PlaceOrderErrorCode code, PricePlaceOrderDTO orderDTO) {
                // When the status items mark a duplicate order, it is handled as a placed order.
                // The DTO is written into the session first, so onOrderSuccess and the tracker it
                // opens read the placed order's IDs and times rather than the pre-submit data.
                if (com.bralenor.android.sdk.common.OrderUtil.isDuplicateOrder(orderDTO.getOrder().getStatusItems())) {
                    LogUtil.d(TAG, "Place Order: Failure - Status: Duplicate Order - consider as success");
                    // Persist the placed order in the session
                    OrderUtil.persistPlacedOrderInSession(mSession, orderDTO);
                    onOrderSuccess(PlaceOrderErrorCode.NO_FAILURE, processTime);
                } else {
                    LogUtil.d(TAG, "Place Order: Failure");
                    onOrderPlacementError(code, orderDTO);
                }
            }

            @Override
            public void onPlaceOrderRequestFailure() {
                LogUtil.d(TAG, "Place Order: Request Failure");
                onPlaceOrderRequestFail(null);
            }

            @Override
            public void onUnauthenticated(Exception e) {
                // Unauthenticated and unauthorized both show the login dialog, and a successful
                // login retries placement.
                showUserLoginDialog(mLoginDialogListener);
            }

            @Override
            public void onUnauthorized(Exception e) {
                showUserLoginDialog(mLoginDialogListener);
            }

            @Override
            public void onPaymentGetawayFailure(String message) {
                // The gateway message becomes the analytics event name, and the user then sees the
                // generic failure alert.
                Analytics.trackEvent(new Analytics.Builder().pageName("Checkout").eventName(message).eventCategory("Error").eventAction("None").eventLabel("Pop up").build());
                onPlaceOrderRequestFail(null);
            }

            @Override
            public void onOrderPlaced() {
                LogUtil.d(TAG, "Place Order: Success");
                onOrderSuccess(PlaceOrderErrorCode.NO_FAILURE, processTime);
            }

            @Override
            public void onOrderPlaceWarning(PlaceOrderErrorCode code, PricePlaceOrderDTO orderDTO) {
                LogUtil.d(TAG, "Place Order: Warning");
                // A warning still counts as a placed order. Its code is passed on so the tracker
                // can flag loyalty failures.
                onOrderSuccess(code, processTime);
            }
        }).execute();

        // This runs as soon as execute() returns, not from any callback. A PayPal selection is
        // therefore cleared on success and failure alike, and a retry needs the payment chosen
        // again.
        clearPayPalNonce();
    }

    /**
     * Callback route for placeOrderSuccess' livedata
     */
    private void handleOrderPlacedSuccess(boolean success, long processTime) {
        if (success) {
            LogUtil.d(TAG, "Place Order: Success");
            onOrderSuccess(PlaceOrderErrorCode.NO_FAILURE, processTime);
        } else {
            onPlaceOrderRequestFail(null);
        }
    }

    private void handlePriceOrderResponse(Response<PriceOrderCallback> response) {
        if (!mShowAnimation && getIntent().getStringExtra(EXTRA_UPSELL_INFO) != null) {
            startFlashAnimation();
        }

        response.setCallback(new PriceOrderCallback() {
            @Override
            public void onPriceFailure(PriceOrderErrorCode code, PricePlaceOrderDTO orderDTO) {
                if (code == PriceOrderErrorCode.FUTURE_TIME_ERROR) {
                    //Show the new Future Order time dialog.
                    showTimingCheckDialog();
                } else if (code == PriceOrderErrorCode.STORE_CLOSED_FOR_CAR_SIDE) {
                    //We shouldn't be on this activity if the user is DCD and the store doesn't allow it,
                    //so pop an alert dialog warning.
                    Analytics.trackAlert("Checkout", "DCD No Longer Available Pop Up");
                    showAlert(AlertType.STORE_CLOSED_FOR_CAR_SIDE)
                            .setOnAlertDialogListener(CheckoutActivity.this);
                } else {
                    onPlaceOrderRequestFail(orderDTO);
                }
            }

            @Override
            public void onPriceSuccess() {
                // On a clean price, the order info is re-bound, holdouts are reset with a zero
                // tip, tips and payments are refreshed, and the gift card check is queued.
                showOrderInfo();
                getResultTargetFragment().updateBreadTwistAndHoldouts(0);
                onPaymentsUpdatedHandleForTips(false);
                getResultTargetFragment().refreshPayments();
                refreshAndValidateGiftCardAmount();
            }

            @Override
            public void onPriceRequestFailure() {
                onPlaceOrderRequestFail(null);
            }

            @Override
            public void onPriceWarning(List<PriceOrderErrorCode> codes, PricePlaceOrderDTO orderDTO) {
                for (PriceOrderErrorCode code : codes) {
                    if (code == PriceOrderErrorCode.MITIGATION_REQUIRED) {

                        // Request CVV
                        mViewModel.setCvvMitigationRequired(com.bralenor.android.sdk.common.OrderUtil.containsMitigationCvv(orderDTO.getMitigations()));

                        showLoyaltyVerification(com.bralenor.android.sdk.common.OrderUtil.containsMitigationLoyalty(orderDTO.getMitigations()));

                        // MITIGATION_REQUIRED by itself is treated like a clean price, so the
                        // screen refreshes as on success. When other codes come with it, each of
                        // them is handled in this loop and onPriceSuccess is not called. An empty
                        // list does nothing.
                        if (codes.size() == 1) {
                            onPriceSuccess();
                        }
                    } else {
                        CheckoutActivity.this.onPriceWarning(orderDTO, code);
                    }
                }
            }
        }).execute();
    }

    /**
     * Only these three codes produce an alert. Any other warning code is dropped without feedback.
     */
    private void onPriceWarning(PricePlaceOrderDTO orderDTO, PriceOrderErrorCode code) {
        switch (code) {
            case FUTURE_TIME_STORE_CLOSED_DELIVERY: {
                Analytics.trackAlert("Checkout", "Store is closed for future order delivery");
                showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY);
                break;
            }
            case FUTURE_TIME_STORE_CLOSED_CARRYOUT: {
                Analytics.trackAlert("Checkout", "Store is closed for future order carryout");
                showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT);
                break;
            }
            case UNABLE_TO_PROCESS_LOYALTY:
            {
                Analytics.trackError("Checkout", "Failed to place order loyalty");
                showAlert(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL);
                break;
            }
            default:
                //Do Nothing
                break;

        }
    }

    private void showLoyaltyVerification(boolean mitigationLoyaltyRequired) {
        // Verification needs both a loyalty mitigation and the feature flag. A missing config or a
        // missing profiled fragment ends the method quietly, and mLoyaltyVerification then stays
        // null only if the config itself was missing.
        if (mitigationLoyaltyRequired && Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_LOYALTY_VERIFICATION)) {
            mLoyaltyVerification = Factory.remoteConfiguration.getJsonValue(ConfigKey.LOYALTY_VERIFICATION_CONFIG, LoyaltyVerification.class);

            if (mLoyaltyVerification == null) {
                return;
            }
            ProfiledCheckoutFragment fragment = (ProfiledCheckoutFragment) getSupportFragmentManager()
                    .findFragmentByTag("ProfiledCheckoutFragment");
            if (fragment == null) {
                return;
            }
            AnalyticsShortcuts.trackTap("Checkout", "Loyalty Verification Needed");
            fragment.showLoyaltyVerification(mLoyaltyVerification);
        }
    }

    /**
     * Show pop-up message and button for store call.
     */
    private void callStore() {
        String storePhone = mSession.getStoreProfile().getPhoneNumber();
        if (!DeviceCapabilities.hasTelephonyCapabilities(this)) {
            // Display Phone Number alert dialog as telephony capabilities are not available.
            showAlert(AlertType.STORE_PHONE_INFO, storePhone);
        } else {
            // bring up the phone call intent after obtaining permission
            checkPermissionAndMakeStoreCall(storePhone);
        }
    }

    /**
     * Checks that the store supports the targeted promotion's coupon, otherwise the promotion is dropped.
     */
    private void checkIfStoreSupportsCoupon(final TargetedPromotion targetedPromotion) {
        // The promotion is kept only when the store returns a non-null coupon for its promo code.
        // A failed load, a failed request, a null promotion or a blank code all clear it from the
        // session. The visibility toggle runs once the load finishes, or right away on the blank
        // path.
        if (targetedPromotion != null && !StringUtil.isBlank(targetedPromotion.getPromoCode())) {
            LoaderClient<Void> loaderClient = new LoaderClient<>();
            loaderClient.load(this, new LoaderClient.LoaderClientCallback<Void>() {
                @Override
                public Void onLoadInBackground() {
                    DominosSDK.getManagerFactory().getStoreManager(mSession)
                            .loadStoreCoupon(targetedPromotion.getPromoCode())
                            .setCallback(new LoadStoreCouponCallback() {
                                @Override
                                public void onCouponLoadFailed() {
                                    mSession.setTargetedPromotion(null);
                                }

                                @Override
                                public void onRequestFailure() {
                                    mSession.setTargetedPromotion(null);
                                }

                                @Override
                                public void onStoreCouponLoaded(Coupon coupon) {
                                    if (coupon != null) {
                                        mSession.setTargetedPromotion(targetedPromotion);
                                    } else {
                                        mSession.setTargetedPromotion(null);
                                    }
                                }
                            }).execute();
                    return null;
                }

                @Override
                public void onResult(Void result) {
                    getCheckoutFragment().togglePromotionViewVisibility();
                }
            });
            return;
        }
        mSession.setTargetedPromotion(null);
        getCheckoutFragment().togglePromotionViewVisibility();
    }

    /**
     * Load all non mandatory information like email opt-in and easy order name.
     */
    private void loadNonMandatoryInformation() {
        OrderData orderData = mSession.getOrderData();
        AnonymousCheckoutFragment fragment = (AnonymousCheckoutFragment) getSupportFragmentManager().findFragmentByTag("AnonymousCheckoutFragment");
        // The fragment is cast and used without a null check. This method is only reached after
        // validateMandatoryInformationToPlaceOrder, which returns false when the fragment is
        // missing.
        isEmailOptIn = fragment.isEmailOptInChecked();
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            orderData.setEasyOrder(fragment.isSaveAsEasyOrder());
            orderData.setEasyOrderNickName(fragment.getEasyOrderName());
        }

        if (mSession.isChatBotInvoked()) {
            MetaDataUtil.INSTANCE.setDomEnabledMetaData(orderData);
        }

        if (getCheckoutFragment().isAdaOptInChecked()) {
            // A new map replaces any tags the order already carried, so after this the opt-out is
            // the order's only tag.
            orderData.setTags(new HashMap<>());
            orderData.getTags().put(getString(R.string.pie_pass_pickup_opt_out), getString(R.string.pie_pass_pickup_opt_out_true));
        }

    }

    /**
     * Ensure to place order only when order requires and user provides all required information.
     */
    private void onPlaceOrderButtonClicked() {
        if (validateMandatoryInformationToPlaceOrder()) {
            loadNonMandatoryInformation();
            makePlaceOrder();
        }
    }

    /**
     * Even when the store profile reloads, the payment fragment is re-attached and a generic error
     * is still shown, so the user has to retry. A null profile gives the standard checkout failure
     * alert instead.
     */
    private void loadStoreProfileToCheckPayaments() {
        showLoading();
        new com.bralenor.loader.LoaderClient<StoreProfile>().load(this, new com.bralenor.loader.LoaderClient.LoaderClientCallback<StoreProfile>() {
            @Override
            public StoreProfile onLoadInBackground() {
                return DataProvider.getPowerDataSource().loadStoreProfile(mSession.getMarket(), mSession.getLocale(), mSession.getStoreProfile().getStoreId());
            }

            @Override
            public void onResult(StoreProfile result) {
                hideLoading();
                if (result == null) {
                    onPlaceOrderRequestFail(null);
                } else {
                    mSession.setStoreProfile(result);
                    getResultTargetFragment().reAttachPaymentFragment();
                    showAlert(AlertType.ORDER_GENERIC_PULSE_ERROR);
                }
            }
        });
    }

    /**
     * Making actual place order happens here.
     */
    private void makePlaceOrder() {
        mPaymentHelper.loadPaymentInformation();
        mIsCashPaymentExists = mPaymentHelper.isCashPaymentExistsForThisOrder();

        Hotspot hotspot = mSession.getOrderData().getDeliveryHotspot();
        if ((hotspot == null || StringUtil.isBlank(hotspot.getId())) && PreferenceProvider.getPreferencesHelper().isNotificationSettingsEnabled()) {
            PushHelper.addPushNotifyToOrder(mSession);
        }

        Analytics.trackEvent(new Analytics.Builder("Checkout")
                .eventName(String.format("Mitigation=%s; Saved Card=%s; New Address=%s; CVV Prompted=%s; ServiceMethod=%s",
                        com.bralenor.android.sdk.common.OrderUtil.containsMitigationCvv(mSession.getOrderData().getMitigations()),
                        com.bralenor.android.sdk.common.OrderUtil.isPaymentTypeSavedCreditCard(mSession.getPayments()),
                        CustomerUtil.isNewAddress(mSession),
                        mViewModel.isCvvMitigationRequired(),
                        mSession.getOrderData().getServiceMethod()))
                .build()
        );

        Payment payment = mPaymentHelper.getSelectedPayment();

        // Validate CVV
        if (mViewModel.isCvvMitigationRequired() && payment instanceof CreditCardPayment) {
            CreditCardPayment creditCard = (CreditCardPayment) payment;

            if (StringUtil.isBlank(creditCard.getCvvNumber())) {
                CheckoutFragment fragment = getResultTargetFragment();
                if (fragment instanceof ProfiledCheckoutFragment) {
                    //For Ada spinner need selected CVV
                    ProfiledCheckoutFragment pcf = (ProfiledCheckoutFragment) fragment;
                    String cvv = pcf.getSelectedCCCvvIfAny();
                    if (mPaymentHelper.validateCvvForPlaceOrder(creditCard, cvv)) {
                        creditCard.setCvvNumber(cvv);
                    } else {
                        showAlert(AlertType.CVV_REQUIRED).setOnAlertDialogListener(this);
                        return;
                    }
                }
            }
        }

        placeOrder();
    }

    /**
     * Real place order call.
     */
    private void placeOrder() {
        // One progress dialog is created lazily and reused across attempts. onActivityResult and
        // showOrderProgressDone both assume it exists because placeOrder has already run.
        if(mOrderProgressDialog == null){
            mOrderProgressDialog = new OrderProgressDialog(this);
        }
        mOrderProgressDialog.show();
        // The tip amount is moved onto the card payment before metadata and placement, so the
        // submitted payment includes it.
        mPaymentHelper.loadTipsToCreditCard(getResultTargetFragment().getAddedTipAmount());
        com.bralenor.android.sdk.common.OrderUtil.addPlatformAndChannelToPlaceOrder(mSession, this);

        setOrderMetadata(mSession.getOrderData());

        persistProfiledCustomerInformation();
        analyiticsAddShippingInfo();

        CyberSourceCardInfoRequest cardInfoRequest = null;
        Payment selectedPayment = mPaymentHelper.getSelectedPayment();
        // The redirect callback is registered only for this payment type.
        // placeOrderCyberSourceRedirect clears it after the first redirect, so each placement gets
        // at most one.
        if (selectedPayment instanceof CybersourcePayment) {
            mViewModel.getPaymentDataSource().setOnCybersourceRedirectRequested(this::placeOrderCyberSourceRedirect);
        }
        // The card info request is built whatever payment is selected, and always passed to
        // placeOrder.
        cardInfoRequest = getResultTargetFragment().getPaymentFragment().getSupportedPaymentMethodsView().generateCyberSourceCardInfo();
        // A null device session id becomes "" and is written back, so later reads of the session
        // see a non-null value.
        String sessionId = mSession.getDeviceSessionId();
        sessionId = sessionId != null ? sessionId : "";
        mSession.setDeviceSessionId(sessionId);
        // The activity is supplied as the user-session provider only for DeUnaPayment. For every
        // other payment type, null is passed.
        CheckoutActivity paymentUserSessionProvider = null;
        if (selectedPayment instanceof DeUnaPayment) {
            paymentUserSessionProvider = this;
        }
        mViewModel.placeOrder(mSession, cardInfoRequest, sessionId, paymentUserSessionProvider, isEmailOptIn);
    }

    /**
     * Persisting the delivery instructions of a profiled customer.
     */
    private void persistProfiledCustomerInformation() {
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            //Getting object of the fragment.
            ProfiledCheckoutFragment fragment = (ProfiledCheckoutFragment)
                    getSupportFragmentManager().findFragmentByTag("ProfiledCheckoutFragment");
            //Persist the adding information
            if (fragment != null) {
                fragment.persistDeliveryInstructions();
            }
        }
    }

    @Override
    public void checkCampaignActivationService(final String email, final double totalAmount, final boolean isClub) {
        // The lookup is skipped when the email matches the last one that produced a campaign
        // message. mCampaingEmail is set only on a non-null message, so a failed lookup is retried
        // for the same email.
        if (StringUtil.equalsIgnoreCase(email, mCampaingEmail)) {
            //There is no need to check campaign activation if the email is same
            return;
        }
        ApplicationConfiguration applicationConfiguration = mSession.getApplicationConfiguration();
        final String campaignName = applicationConfiguration.getCampaignName();
        if (!StringUtil.isBlank(email) && applicationConfiguration.isLoyaltyGameMessages() && !StringUtil.isBlank(campaignName)) {
            LoaderClient<Campaign> loaderClient = new LoaderClient<>();
            loaderClient.load(this, new LoaderClient.LoaderClientCallback<Campaign>() {
                @Override
                public Campaign onLoadInBackground() {

                    // The total is sent as Double.toString. For example, 23.5 becomes "23.5" and
                    // 20.0 becomes "20.0".
                    return DataProvider.getCampaignActivationServiceDataSource().getCampaignMessage(mSession.getMarket(),
                            mSession.getLocale(), campaignName, email, Double.toString(totalAmount));
                }

                @Override
                public void onResult(Campaign result) {
                    if (result != null && result.getCampaignMessage() != null) {
                        mCampaingEmail = email;
                        processCampaignResult(result.getCampaignMessage(), isClub);
                    }
                }
            });
        }
    }

    private void processCampaignResult(final String campaignID, final boolean isClub) {
        Map<String, ActivationCampaign> activationCampaignMap = mSession.getApplicationConfiguration().getActivationCampaignMap();
        if (activationCampaignMap != null) {
            mActivationCampaign = activationCampaignMap.get(campaignID);
            if (mActivationCampaign != null) {
                Message checkout = mActivationCampaign.getCheckout();
                if (checkout == null) {
                    return;
                }
                // A Spanish locale reads the es text. Every other locale reads en.
                String message = LocalizationUtil.isSpanishLocale() ? checkout.getEs() : checkout.getEn();
                getCheckoutFragment().updateLoyaltyView(message, isClub);

            }
        }
    }

    /**
     * Used for creating intent with required mandatory extra parameters.
     *
     * @param context  - Application context
     * @param upsellId - Stores upsell string Id
     */
    public static void navigateToCheckoutActivity(Context context, final String upsellId) {
        Intent checkoutActivity = new Intent(context, CheckoutActivity.class);
        checkoutActivity.putExtra(EXTRA_UPSELL_INFO, upsellId);
        // With the standard launch mode, CLEAR_TOP finishes any CheckoutActivity already in the
        // task, along with everything above it, and starts a fresh one with the new extra.
        checkoutActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(checkoutActivity);
    }

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(com.vallerel.R.layout.activity_checkout);

        // The in-layout place order button stays visible only under the same market check that
        // selects the _mx layouts below. Otherwise it is hidden, though its click listener is
        // still set.
        if (!AlseaUtils.Companion.isAlseaMexico()) {
            findViewById(R.id.checkout_button_place_order).setVisibility(View.GONE);
        }
        // Both stubs are inflated before the findViewById calls that follow, so those lookups can
        // reach views supplied by the chosen layouts.
        ViewStub stub = (ViewStub) findViewById(R.id.view_checkout_header_layout);
        int layoutId = AlseaUtils.Companion.isAlseaMexico() ? R.layout.checkout_header_layout_mx : R.layout.checkout_header_layout;
        stub.setLayoutResource(layoutId);
        stub.inflate();

        ViewStub stub2 = (ViewStub) findViewById(R.id.view_checkout_content_container);
        int layoutId2 = AlseaUtils.Companion.isAlseaMexico() ? R.layout.checkout_content_container_mx : R.layout.checkout_content_container;
        stub2.setLayoutResource(layoutId2);
        stub2.inflate();

        mGiftCardHelper = new GiftCardHelper(mSession);
        mPaymentHelper = new PaymentHelper(mSession);
        mTipError = (TextView) findViewById(R.id.checkout_tv_tip_error);
        mCheckoutButton = (Button) findViewById(R.id.checkout_button_place_order);
        // This also starts the first price request and the contactless load. LiveData delivers to
        // these observers only once the activity is at least STARTED, after the views below are
        // assigned.
        setUpViewModel();

        mPaymentHelper.setAnonymousPaymentRemoved(false);

        mCheckoutOrderInfoView = (CheckoutOrderInfoView) findViewById(R.id.checkout_cv_order_info);
        mSignInContainer = (FrameLayout) findViewById(R.id.checkout_fl_sign_in_container);
        mMapContainer = (FrameLayout) findViewById(R.id.checkout_fl_map_container);
        mAddressView = (CartAddressView) getViewById(R.id.cart_cv_address_view);
        mCartManager = DominosSDK.getManagerFactory().getCartManager(mSession);

        setTitle(getString(R.string.checkout_form_title));

        showOrderInfo();
        showSignInView();
        showMapView();
        handleHotspotInfoView();
        showCheckoutFragment();
          String termsAndConditions = LocalizationUtil.getStringFromLocale(this, R.string.checkout_terms_and_conditions_text);
          TextView termsOfUseTextView = (TextView) findViewById(R.id.checkout_tv_terms_of_use);
          termsOfUseTextView.setText(Html.fromHtml(termsAndConditions), TextView.BufferType.SPANNABLE);
          termsOfUseTextView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                   showHtmlText(HttpUtil.getLocalizedUrl(mSession.getApplicationConfiguration().getLegalUrl()));
              }
         });
        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
             onPlaceOrderButtonClicked();
             }
         });

        // Set Listener
        Fragment loginDialogFragment = getSupportFragmentManager().findFragmentByTag(TAG_LOGIN_DIALOG_FRAGMENT);
        // After the activity is recreated, the FragmentManager restores the login dialog but not
        // its listener field. The listener is attached again so login results still reach this
        // activity.
        if (loginDialogFragment != null) {
            LoginDialogFragment fragment = (LoginDialogFragment) loginDialogFragment;
            fragment.setOnActionListener(mLoginDialogListener);
        }

        //Initialize payment data collection via Kount
        String ceid = mSession.getStoreProfile().getStoreId();
        // Data collection runs only when it is enabled and this store's id is in the configured
        // list. It is keyed by the order id.
        if (mSession.getApplicationConfiguration().isCountEnabled() && mSession.getApplicationConfiguration().getCountStores().contains(ceid)) {
            initializeKountDataCollection(mSession.getOrderData().getOrderId());
        }

        //Show about contactless dialog, if contactless data is present.
        showContactlessInitialDialog();

        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
            Analytics.trackEvent(new Analytics.Builder("Checkout").custom("abtest_1", "DCD Selected").build());
        }
        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARRYOUT || mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
            findViewById(R.id.checkout_footer_tv).setVisibility(View.GONE);
        }

        if (AlseaUtils.Companion.isAlseaMexico()) {
            TextView footerTV = (TextView) findViewById(R.id.checkout_footer_tv);
            TextView footerGuaranteeTV = (TextView) findViewById(R.id.checkout_footer_guarantee_tv);
            String footerString = LocalizationUtil.getStringFromLocale(this, R.string.checkout_footer);
            String noGuaranteeFooterString = LocalizationUtil.getStringFromLocale(this, R.string.checkout_footer_no_guarantee);
            footerTV.setText(footerString);
            footerGuaranteeTV.setText(Html.fromHtml(noGuaranteeFooterString), TextView.BufferType.SPANNABLE);
            footerGuaranteeTV.setOnClickListener(view -> ActivityUtilKt.openOnlyBrowserImplicitIntent(this, HttpUtil.getLocalizedUrl("https://www.pizzashop.example")));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Call the activity result directly.
        if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_USER && responseCode == ActivityConstant.RESULT_USER_LOGGED_IN) {
            onUserSignedIn();
        } else if (requestCode == ActivityConstant.REGISTER_REQUEST_CODE && responseCode == RESULT_OK) {
            showShortToast(getString(R.string.create_pizza_profile_success_toast));
            onUserSignedIn();
        } else if (requestCode == 22285) {
            if (responseCode == RESULT_OK) {
                String transactionId = data.getStringExtra("extra_transaction_id");
                mViewModel.checkCybersourceSessionCompletion(transactionId);
            } else {
                mOrderProgressDialog.processDone(processTime -> onOrderNotPlaced(processTime));
            }
        }
        super.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        trackPageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSessionTimedOut() {
        Analytics.trackError("Checkout", "Session Timed Out");
    }

    @Override
    protected void onRestart() {
        // Restart the map view
        showMapView();
        super.onRestart();
    }

    @Override
    protected void onPostResume() {
        checkRemovedPayment();
        super.onPostResume();
    }

    /**
     * Both lookups return null when no matching fragment is attached. Most callers dereference the
     * result directly, so they depend on showCheckoutFragment having attached the
     * AnonymousCheckoutFragment in onAfterViews.
     */
    private CheckoutFragment getCheckoutFragment() {
        return (CheckoutFragment) getSupportFragmentManager().findFragmentByTag("AnonymousCheckoutFragment");
    }

    /**
     * Selected payment fragment is attached here.
     */
    private CheckoutFragment getResultTargetFragment() {
        return (CheckoutFragment) getSupportFragmentManager().findFragmentById(R.id.checkout_fl_fragment_container);
    }

    private void replaceCheckoutFragment(CheckoutFragment fragment, String tag) {
        CheckoutFragment oldFragment = getResultTargetFragment();
        if (oldFragment != null) {
            // The payment fragment is detached from the old checkout fragment before the replace.
            oldFragment.removePaymentFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace whatever is in the fragment_container view with this fragment
        transaction.replace(R.id.checkout_fl_fragment_container, fragment, tag);
        transaction.commit();
        // Committing alone is asynchronous. Executing pending transactions makes the new fragment
        // findable by tag and container id as soon as this returns, which showCheckoutFragment's
        // callers and the lookups below rely on.
        getSupportFragmentManager().executePendingTransactions();
    }

    private void updateOrderTotal(Double updatedTotal) {
        mCheckoutOrderInfoView.setUpOrderTotalView(FormatUtil.formatPrice(updatedTotal), mSession);
    }

    @Override
    public void onBackPressed() {
        // Should not use previous amountsbreakdown
        mSession.getOrderData().setAmountsBreakdown(null);
        super.onBackPressed();
    }

    @Override
    public void onPaymentsUpdatedHandleForTips(boolean shouldShowTips) {
        getResultTargetFragment().handlePaymentsChangesForTips(shouldShowTips);
    }

    @Override
    public void removeHoldoutProductAndCouponFromOrder() {
        // -1 marks "not found", so product and coupon ids are assumed to be zero or more. When
        // several lines match, the last one wins and only it is removed. This relies on
        // mTargetedPromotionProduct and the session's targeted promotion both being non-null.
        int productIdToDelete = -1;
        for (OrderProduct orderProduct : mSession.getOrderProducts()) {
            if (StringUtil.equalsIgnoreCase(orderProduct.getVariantCode(), mTargetedPromotionProduct.getVariantCode())) {
                productIdToDelete = orderProduct.getProductId();
            }
        }

        if (productIdToDelete > -1) {
            mCartManager.removeProductById(productIdToDelete);
        }

        int couponIdToDelete = -1;
        for (OrderCoupon orderCoupon : mSession.getOrderCoupons()) {
            if (orderCoupon.getCouponCode().equals(mSession.getTargetedPromotion().getPromoCode())) {
                couponIdToDelete = orderCoupon.getCouponId();
            }
        }

        if (couponIdToDelete > -1) {
            mCartManager.removeCouponById(couponIdToDelete);
        }

        mViewModel.priceOrder(mSession);
    }

    /**
     * Loads the targeted promotion for the given email and checks that the store supports it.
     *
     * @param userEmail - email of the customer
     */
    @Override
    public void loadHoldoutCoupon(@NonNull String userEmail) {
        LoaderClient<TargetedPromotion> loaderClient = new LoaderClient<>();
        loaderClient.load(this, new LoaderClient.LoaderClientCallback<TargetedPromotion>() {
            @Override
            public TargetedPromotion onLoadInBackground() {
                // Any exception while fetching ends as a null result, which
                // checkIfStoreSupportsCoupon treats as "no promotion" and clears.
                try {
                    return DataProvider.getTargetedPromotionDataSource()
                            .getPromotion(mSession.getMarket(),
                                    mSession.getLocale(),
                                    userEmail,
                                    mSession.getOrderData().getOrderId());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onResult(TargetedPromotion result) {
                checkIfStoreSupportsCoupon(result);
            }
        });
    }

    @Override
    public void addProductAndCouponToOrder(String variantCode, String couponCode) {
        // The product goes straight into the session's product list, while the coupon line goes
        // through the cart manager. The order is then re-priced with both in place.
        mTargetedPromotionProduct = mMenuHelper.createProductLineFromVariantCode(variantCode);
        mSession.getOrderProducts().add(mTargetedPromotionProduct);

        OrderCoupon orderCoupon = new OrderCoupon();
        orderCoupon.setCouponCode(couponCode);
        mCartManager.addCoupon(orderCoupon);

        Coupon coupon = new Coupon();
        coupon.setCode("8137");

        CouponProductGroup productGroup = new CouponProductGroup();
        productGroup.setRequiredQty(0);

        ArrayList<String> codes = new ArrayList<>();
        codes.add("B8PCGT");
        codes.add("B8PCCT");
        codes.add("B8PCPT");
        productGroup.setProductCodes(codes);

        ArrayList<CouponProductGroup> productGroups = new ArrayList<>();
        productGroups.add(productGroup);
        coupon.setProductGroups(productGroups);

        CouponTags couponTags = new CouponTags();
        couponTags.setHidden(true);
        coupon.setTags(couponTags);

        // The local coupon definition is stored under couponCode, not under the fixed code set on
        // the Coupon object. Lookups by the fixed code will not find this entry.
        mSession.getCouponMap().put(couponCode, coupon);

        mViewModel.priceOrder(mSession);
    }

    @Override
    public void showAdaCheckBox(boolean show) {
        getCheckoutFragment().handleAdaCheckBox(show);
    }

    @Override
    public void showDucSwitch(boolean show) {
        getCheckoutFragment().handleDucSwitchInput(show);
    }

    @Override
    public void onTipsAmountChanged(double tipAmount) {
        mCheckoutOrderInfoView.bindOrderTotalWithTips(tipAmount, mSession);
        // Tips re-bind the total and pass the tip to the holdout logic. A fresh price success
        // resets that amount to 0.
        getResultTargetFragment().updateBreadTwistAndHoldouts(tipAmount);
    }

    /**
     * Sets up loyalty pricing and refreshes the checkout after sign in.
     */
    @Override
    public void onUserSignedIn() {
        DominosSDK.getManagerFactory().getLoyaltyManager(mSession).setUpPricePlaceLoyalty();
        // Posting defers the refresh until the current callback, such as onActivityResult, has
        // returned. The handler is bound to the looper of the calling thread.
        new Handler().post(() -> runCheckoutAfterSignIn());
    }

    /**
     * Refreshing the checkout screen after login.
     */
    private void runCheckoutAfterSignIn() {
        handleCheckoutAfterSignIn();
    }

    private void handleCheckoutAfterSignIn() {
        mViewModel.priceOrder(mSession);
        showSignInView();
        showCheckoutFragment();
        // At most one engagement dialog is shown, and the 50-off dialog takes priority over the
        // welcome modal.
        if (CustomerUtil.isShowHighEngagement50OffDialog(mSession)) {
            new HighEngagement50OffDialog().show(getSupportFragmentManager(), "HighEngagement50OffDialog");
        } else if (mSession.getShouldShowHighEngagementModal()) {
            new HighEngagementWelcomeDialog().show(getSupportFragmentManager(), "HighEngagementWelcomeDialog");
        }
    }

    @Override
    public void onUserSignedOut() {
        finish();
    }

    @Override
    public void onTipError(boolean isError) {
        if (isError) {
            mTipError.setVisibility(View.VISIBLE);
            mCheckoutButton.setAlpha(0.5f);
        } else {
            mTipError.setVisibility(View.GONE);
            mCheckoutButton.setAlpha(1);
        }
        // A tip error dims the button to half opacity and disables it. Clearing the error restores
        // both.
        mCheckoutButton.setEnabled(!(isError));
    }

    @Override
    public void onGiftCardUpdated() {
        showOrderInfo();
    }

    @Override
    public void onLoyaltyCustomerEnrolled() {
        showOrderInfo();
    }

    /**
     * Handles the neutral button of the checkout alerts.
     */
    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object extraInfo) {
        switch (alertType) {
            case CHECKOUT_FAIL_ALERT: {
                onPlaceOrderButtonClicked();
                break;
            }
            case CVV_REQUIRED:
                if (getResultTargetFragment() != null && getResultTargetFragment() instanceof ProfiledCheckoutFragment) {
                    ((ProfiledCheckoutFragment) getResultTargetFragment()).scrollToCvv();
                }
                mViewModel.priceOrder(mSession);
                break;
            case COUPON_INELIGIBLE_FOR_APP_BOOST:
            case LOYALTY_VERIFICATION_ERROR: {
                mViewModel.priceOrder(mSession);
                break;
            }
            // The order switches to carryout and prices are cleared before finishing, so the
            // previous screen re-prices.
            case STORE_CLOSED_FOR_CAR_SIDE: {
                //The store no longer allows DCD, so switch the order to carryout.
                com.bralenor.android.sdk.common.OrderUtil.switchToCarryoutFromDcd(mSession.getOrderData());
                mOrderHelper.clearPrices();
                finish();
            }
            break;
            default:
                super.onSimpleAlertNeutralButtonClicked(alertType, extraInfo);
        }
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object extraInfo) {
        if (alertType == AlertType.CHECKOUT_FAIL_ALERT) {
            callStore();
        } else {
            super.onSimpleAlertPositiveButtonClicked(alertType, extraInfo);
        }
    }

    @Override
    public boolean handleHomeButtonClicked() {
        return false;
    }

    /**
     * Clears the future order time and places the order now.
     */
    @Override
    public void onNowSelected() {
        // The future time is cleared first, and then the full button flow runs again, validation
        // included.
        mOrderHelper.clearFutureOrderTime();
        onPlaceOrderButtonClicked();
    }

    /**
     * Later button click is redirected to the future order picker
     */
    @Override
    public void onLaterTimeSelected() {
        Intent intent = new Intent(this, NewOrderTimingActivity.class);
        intent.putExtra("mFetchStoreProfile", true);
        startActivity(intent);
    }

    /**
     * Finish the activity when clicking sign out button.
     */
    @Override
    public void onCustomerSignOut() {
        finish();
    }

    // Start flash animation
    private void startFlashAnimation() {
        // Setting the flag first stops handlePriceOrderResponse from starting the flash again on
        // later re-pricings. The contactless dismiss path also calls this, so it can run without
        // the upsell extra.
        mShowAnimation = true;
        //Light Green and White colors
        int[] colors = {Color.parseColor("#B4DEB4"), Color.parseColor("#ffffff")};

        // Change in background color from green to white while showing upsell animation.
        ValueAnimator colorAnimation = ObjectAnimator.ofInt(mCheckoutOrderInfoView, "backgroundColor", colors);
        // ofInt would interpolate the packed ARGB ints as plain numbers. Between the light green
        // and white values, that lets a carry from one channel spill into the next and produces
        // off colours. ArgbEvaluator interpolates each channel separately.
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setInterpolator(new AccelerateInterpolator());
        colorAnimation.setDuration(1500);
        colorAnimation.start();
    }

    @Override
    public void onSignInClicked() {
        // Added analytics
        Analytics.trackEvent(new Analytics.Builder("Checkout", "Sign In", "Tap")
                .group("Checkout")
                .subgroup("Sign-in Click")
                .build());
        navigateToUserLoginForResult();
    }

    /**
     * Moving into sign in screen.
     */
    private void navigateToUserLoginForResult() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // Request code 54 must match the check in onActivityResult.
        startActivityForResult(loginIntent, ActivityConstant.REQUEST_CODE_LOGIN_USER);
    }

    /**
     * Moving to the order setting menu screen from change address option.
     */
    private void navigateToOrderSettings() {
        Intent orderSettingsIntent = new Intent(this, OrderSettingsActivity.class);
        startActivity(orderSettingsIntent);
    }

    private void handleAddressViewClick(View view) {
        onAddressViewClicked();
    }

    @Override
    public void onContactlessSelected(boolean isContactless) {
        mIsContactless = isContactless;
    }

    private void showContactlessInitialDialog() {
        // Carryout orders never see this dialog. It is shown at most once per session, because the
        // flag is set before showing. AVAILABLE uses the "available" content, and any other
        // non-null type uses the "required" content.
        if (!com.bralenor.android.sdk.common.OrderUtil.isCarryOutOrder(mSession.getOrderData().getServiceMethod())) {
            if (!mSession.isContactlessAboutDialogShown() && mViewModel.getContactlessType() != null) {
                Contactless contactless = mViewModel.getContactless();
                if (contactless == null) {
                    return;
                }
                if (mViewModel.getContactlessType() == ContactlessType.AVAILABLE) {
                    if (contactless.isShowCheckoutInitialDialogAvailable() && contactless.getCheckoutInitialDialogAvailable() != null) {
                        mSession.setContactlessAboutDialogShown(true);
                        AboutContactlessDialog.Companion.newInstance(contactless.getCheckoutInitialDialogAvailable()).show(getSupportFragmentManager(), TAG);
                    }

                } else {
                    if (contactless.isShowCheckoutInitialDialogRequired() && contactless.getCheckoutInitialDialogRequired() != null) {
                        mSession.setContactlessAboutDialogShown(true);
                        AboutContactlessDialog.Companion.newInstance(contactless.getCheckoutInitialDialogRequired()).show(getSupportFragmentManager(), TAG);
                    }
                }
            }
        }
    }

    @Override
    public void onAboutContectlessDialogDismissed() {
        // The flash runs on every dismissal, with or without the upsell extra.
        startFlashAnimation();
    }

    /**
     * Customer Checkout callbacks
     */
    @Override
    public void onCellPhoneLegalInfoButtonClicked() {
        DucDialogFragment.Companion.show(getSupportFragmentManager(),
                null,
                R.string.duc_cell_phone_extended,
                DucDialogFragment.DucDialogType.PHONE_LEGAL_INFO);
    }

    @Override
    public void onCustomerVehicleInfoButtonClicked() {
        DucDialogFragment.Companion.show(getSupportFragmentManager(),
                R.string.duc_vehicle_information_title,
                R.string.duc_vehicle_information_description,
                DucDialogFragment.DucDialogType.VEHICLE_INFO);
    }

    @Override
    public void onDcdAutoCheckInOptIn(boolean checked) {
        mSession.setDcdAutoCheckInOptedIn(checked);
    }

    private void onAddressViewClicked() {
        Analytics.trackCartEvent("Settings");
        if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
            onChangeServiceMethodForHotspot();
        } else {
            navigateToOrderSettings();
        }
    }

    private void onChangeServiceMethodForHotspot() {
        HomeActivity.openActivityNewOrder(this, !CustomerUtil.getRecentOrders(mSession).isEmpty());
    }

    private void handleHotspotInfoView() {
        if (OrderUtil.isDeliveryHotspotOrder(mSession)) {
            CheckoutHotspotInfoView hotspotInfoView = (CheckoutHotspotInfoView) getViewById(R.id.checkout_cv_hotspot_info);
            hotspotInfoView.setVisibility(View.VISIBLE);
            OrderData orderData = mSession.getOrderData();
            hotspotInfoView.bindView(orderData.getEstimatedWaitMinutes(), orderData.getDeliveryHotspot());
        }
    }

    /**
     * Switches the order from car side to carryout.
     */
    @Override
    public void onNoToSwitchToCarSideOption() {
        //Setting the service method to carry out
        com.bralenor.android.sdk.common.OrderUtil.switchToCarryoutFromDcd(mSession.getOrderData());
        // Switching to carryout turns off the tips input and shows the ADA checkbox. The car-side
        // path does the reverse.
        getCheckoutFragment().handleDucSwitchTipsInput(false);
        getCheckoutFragment().handleAdaCheckBox(true);
        // The service method is set to CARRYOUT explicitly after the util call as well.
        mSession.getOrderData().setServiceMethod(ServiceMethod.CARRYOUT);

        //Refresh checkout screen
        showOrderInfo();
    }

    @Override
    public void onYesToSwitchToCarSideOption() {
        //Setting the service method to car side
        Analytics.trackEvent(new Analytics.Builder("Checkout").custom("abtest_1", "DCD Selected").build());
        mSession.getOrderData().setServiceMethod(ServiceMethod.CARSIDE);
        getCheckoutFragment().handleDucSwitchTipsInput(true);
        getCheckoutFragment().handleAdaCheckBox(false);
        //Refresh checkout screen
        showOrderInfo();
    }

    @Override
    public void onDucDialogDismissed() {
        //No-Op
    }

    /**
     * This builds/collects the data from the checkout form to store in the order.
     *
     * @param orderData The current order, at this point it should be already priced.
     */
    private void setOrderMetadata(OrderData orderData) {
        if (mLoyaltyVerification != null) {
            ProfiledCheckoutFragment fragment = (ProfiledCheckoutFragment) getSupportFragmentManager().findFragmentByTag("ProfiledCheckoutFragment");
            if (fragment != null) {
                MetaDataUtil.INSTANCE.setLoyaltyVerificationMetaData(orderData, fragment.getLoyaltyVerificationCode());
            }
        }

        // Any contactless type other than AVAILABLE or DISABLE forces contactless on, whatever the
        // user chose through onContactlessSelected.
        if (mViewModel.getContactlessType() != null && mViewModel.getContactlessType() != ContactlessType.AVAILABLE && mViewModel.getContactlessType() != ContactlessType.DISABLE) {
            mIsContactless = true;
        }

        MetaDataUtil.INSTANCE.setContactlessMetaData(orderData, mIsContactless);

        // The attribution token is added only when it is not blank.
        String merchantAttributionToken = CCPAHelperKt.ccpaGetButtonMerchantAttributionToken(this);
        if (StringUtil.isNotBlank(merchantAttributionToken)) {
            MetaDataUtil.INSTANCE.setButtonTokenMetaData(orderData, merchantAttributionToken);
        }

        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
            MetaDataUtil.INSTANCE.setDucMetaData(orderData, getCheckoutFragment().getCustomerVehicleInputView().getDucOrder());
            MetaDataUtil.INSTANCE.setDcdAutoCheckInMetaData(orderData, mSession.getDcdAutoCheckInOptedIn());
            LogUtil.d(TAG, "Added duc auto check in to meta data");
        }
    }

    private boolean shouldShowTips() {
        // Tips apply only to these card and online payment types. Cash and any other type hide
        // them.
        return mSession.getSelectedPayment() instanceof CreditCardPayment
                || mSession.getSelectedPayment() instanceof PayPalPayment
                || mSession.getSelectedPayment() instanceof OpenPayPayment
                || mSession.getSelectedPayment() instanceof DeUnaPayment
                || mSession.getSelectedPayment() instanceof CybersourcePayment;
    }

    private void showTimingCheckDialog() {
        // The dialog is skipped while fragment commits are not allowed. Showing a dialog fragment
        // after state has been saved throws IllegalStateException.
        if (isFragmentCommitAllowed()) {
            OrderTimingDialogFragment.Companion.show(this, null, null);
        }
    }

    private void showUserLoginDialog(LoginDialogFragment.OnActionListener listener) {
        LoginDialogFragment.newInstance(CustomerAgent.getCustomer(mSession).getFirstName(),
                getString(R.string.login_popup_message), true, false, listener)
                .show(getSupportFragmentManager(), TAG_LOGIN_DIALOG_FRAGMENT);
    }

    private void onOrderNotPlaced(long processTime) {
        handleOrderPlacedSuccess(false, processTime);
    }

    //========================================================================
    //  Validation
    //========================================================================

    /**
     * Checking the order is ready for place order , if not give a message box with correct information.
     * Please check alerts for each missed information in order to place the order.
     *
     * @return true if order is ready and false if an required information is missed.
     */
    private boolean validateMandatoryInformationToPlaceOrder() {
        // Checks run in this order: customer form, vehicle fields for car side, then payment. All
        // missing items are gathered into one message. The tip check runs only once everything
        // else passes.
        DominosFormValidationResult result = new DominosFormValidationResult();

        AnonymousCheckoutFragment fragment = (AnonymousCheckoutFragment) getSupportFragmentManager().findFragmentByTag("AnonymousCheckoutFragment");
        if (fragment == null) {
            return false;
        }

        validateForAnonymousCustomer(result, fragment);

        if (mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE) {
            DominosFormValidationResult resultVehicle = getCheckoutFragment().getCustomerVehicleInputView().getValidationResult();
            if (resultVehicle.hasError()) {
                LogUtil.d(TAG, "Missing vehicle fields");
                result.join(resultVehicle);
            }
        }

        //Payment plays an important role in alert message as well as submit button. All four cases handled here.
        if (!mPaymentHelper.isPaymentSelected()) {
            if (result.hasError()) {
                //Customer info + payment method are missing
                AnalyticsShortcuts.trackTap("Checkout", "Customer Info Missing and Payment not Selected");
            } else {
                //Payment method is missing
                AnalyticsShortcuts.trackTap("Checkout", "Payment not Selected");
            }

            LogUtil.d(TAG, "Payment not selected");
            result.appendMessage(getString(R.string.method_of_payment));
        } else {
            if (result.hasError()) {
                // Only customer information is missing
                AnalyticsShortcuts.trackTap("Checkout", "Customer Info Missing");
            }
        }

        if (result.hasError()) {
            showAlert(AlertType.MISSING_CHECKOUT_FIELDS, result.getMessage());
            return false;
        }

        // A tip must be picked only for delivery orders that the fragment reports as credit card
        // plus delivery.
        if (!getResultTargetFragment().isTipSelected() && getResultTargetFragment().isCCAndDelivery() && mSession.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY) {
            showAlert(AlertType.TIP_NOT_SELECTED);
            return false;
        }


        return true;
    }

    private void validateForProfiledCustomer(DominosFormValidationResult result, ProfiledCheckoutFragment fragment) {
        DominosFormValidationResult formValidationResult = fragment.validateUserInput();
        if (formValidationResult.hasError()) {
            result.join(formValidationResult);
            LogUtil.d(TAG, "User input validation Failed for profiled hotspot order");
        }
    }

    private void validateForAnonymousCustomer(DominosFormValidationResult result, AnonymousCheckoutFragment fragment) {
        DominosFormValidationResult formValidationResult = fragment.validateUserInput();
        if (formValidationResult.hasError()) {
            result.join(formValidationResult);
            LogUtil.d(TAG, "User input validation Failed");
        }
    }

    /**
     * Launch the pizza tracker activity
     */
    private void startPizzaTrackerActivity(PlaceOrderErrorCode code, boolean cobbCreative, boolean saveCarsideOrderFailed) {
        //Set info for tracker
        OrderData orderData = mSession.getOrderData();
        // Everything the tracker needs is read from the session and copied into trackInfo and
        // orderDTO here, before clearSessionAfterOrderPlaced runs further down. Any new field the
        // tracker needs must be read above that call, or it will come from an emptied order.
        Customer customer = CustomerAgent.getCustomer(mSession);
        TrackerInfo trackInfo = new TrackerInfo(customer.getPhone(),
                orderData.getStoreOrderID(), mSession.getStoreProfile().getStoreId());
        trackInfo.setExtension(customer.getExtension());
        trackInfo.setServiceMethod(orderData.getServiceMethod());
        trackInfo.setPulseOrderGuid(orderData.getPulseOrderGUID());

        //Set info for tracker data
        OrderDTO orderDTO = com.bralenor.android.sdk.common.OrderUtil.createOrderFromSessionForPlacing(mSession);
        orderDTO.setStorePlaceOrderTime(orderData.getStorePlaceOrderTime());
        orderDTO.setStoreOrderID(orderData.getStoreOrderID());
        orderDTO.setEstimatedWaitMinutes(orderData.getEstimatedWaitMinutes());
        orderDTO.setOrderId(orderData.getOrderId());
        // Only the first of the service method's names is sent to the tracker.
        orderDTO.setServiceMethod(orderData.getServiceMethod().getNames()[0]);
        orderDTO.setBusinessDate(orderData.getBusinessDate());
        for (OrderProduct orderProduct : orderDTO.getProducts()) {
            mMenuHelper.loadDefaultOptions(orderProduct);
        }
        // Tips added to the credit card payment, if any
        orderDTO.setOverrideAmount(String.valueOf(mPaymentHelper.getTipsIfExistsFromCreditCard(orderDTO.getPayments())));
        orderDTO.setPulseOrderGUID(orderData.getPulseOrderGUID());
        orderDTO.setPlaceOrderTime(orderData.getPlaceOrderTime());
        // A null LiveData value counts as false.
        boolean isDriverSafety = mViewModel.getShowDriverSafety().getValue() != null && mViewModel.getShowDriverSafety().getValue();
        boolean loyaltyErrorFailed = code == PlaceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY || code == PlaceOrderErrorCode.UNABLE_TO_PROCESS_LOYALTY_AT_THIS_TIME;

        PlaceOrderTrackerInfo placeOrderData = new PlaceOrderTrackerInfo(
                orderDTO, loyaltyErrorFailed,
                orderData.isEasyOrder(), !mIsCashPaymentExists,
                mActivationCampaign == null ? null : mActivationCampaign.getTracker(),
                isDriverSafety,
                mIsContactless ? mViewModel.getContactless().getOrderConfirmationText() : null,
                mIsContactless ? mViewModel.getContactless().getDialogOrderConfirmation() : null,
                mViewModel.getMaskRequiredMessage(mSession) != null,
                mSession.getOrderData().getServiceMethod() == ServiceMethod.CARSIDE,
                orderData.isDriveThruCarryoutOrder(),
                mSession.getDcdAutoCheckInOptedIn(),
                MetaDataUtil.INSTANCE.isPiePassPickupOrder(orderData.getMetaData()),
                cobbCreative,
                saveCarsideOrderFailed
        );

        // Remove current order from session.
        com.bralenor.android.sdk.common.OrderUtil.clearSessionAfterOrderPlaced(mSession);

        if (isCreateProfileAndEnrollInLoyaltyLater()) {
            DelayedAccountCreationActivity.Companion.openActivity(this,
                    new DelayedPlaceOrderInfoForTracker(trackInfo, placeOrderData, mSession.getStoreProfile()));
        } else {
            Intent trackerIntent = new TrackerActivity.IntentBuilder(this, trackInfo)
                    .putPlaceOrderData(placeOrderData)
                    .putStoreProfile(mSession.getStoreProfile())
                    .build();

            trackerIntent.putExtra("calling-activity", "CheckoutActivity");
            startActivity(trackerIntent);
        }
        // The sign-later flag is reset after the route is chosen, so it cannot carry over to the
        // next order.
        mSession.setSignLaterLoyaltyAccountCreation(false);
        finish();
    }

    private void exitOrderSuccess(PlaceOrderErrorCode code, boolean cobbCreative, boolean saveCarsideOrderFailed) {
        // Loyalty members get a fresh loyalty load first. The tracker opens whatever that result
        // is.
        if (!DominosSDK.getManagerFactory().getCustomerManager(mSession).isCustomerEnrolledInLoyalty()) {
            startPizzaTrackerActivity(code, cobbCreative, saveCarsideOrderFailed);
        } else {
            fetchUpdatedCustomerLoyalty(code, cobbCreative, saveCarsideOrderFailed);
        }
    }

    private void fetchUpdatedCustomerLoyalty(PlaceOrderErrorCode code, boolean cobbCreative, boolean saveCarsideOrderFailed) {
        showLoading();
        LoaderClient<Response<CustomerLoyaltyCallback>> loaderClient = new LoaderClient<>();
        loaderClient.load(this, new LoaderClient.LoaderClientCallback<Response<CustomerLoyaltyCallback>>() {
            @Override
            public Response<CustomerLoyaltyCallback> onLoadInBackground() {
                return DominosSDK.getManagerFactory().getCustomerManager(mSession)
                        .loadCustomerLoyalty((AuthorizedCustomer) CustomerAgent.getCustomer(mSession));
            }

            @Override
            public void onResult(Response<CustomerLoyaltyCallback> result) {
                hideLoading();
                startPizzaTrackerActivity(code, cobbCreative, saveCarsideOrderFailed);
            }
        });
    }

    private void onOrderSuccess(PlaceOrderErrorCode code, long processTime) {
        // Every status except IN_PROGRESS, a failure included, goes on to success handling. Only
        // the test-experience check decides the creative flag. The observer is added each time
        // this method runs.
        if (com.bralenor.android.sdk.common.OrderUtil.isCobbAaaEligible(mSession)) {
            mViewModel.loadCobbAAACreativeTest(mSession);
            mViewModel.getAaaCobbCreativeABLoading().observe(this, loadingDataStatus -> {
                if (loadingDataStatus == LoadingDataStatus.IN_PROGRESS) {
                    showLoading();
                } else {
                    hideLoading();

                    boolean cobbAaaCreativeTest = Factory.remoteConfiguration.isUserOnThisTestExperience(mSession, ConfigABTestKey.TEST_COBB_AAA_CREATIVE, ABExperiences.C);
                    processOnOrderSuccess(code, processTime, cobbAaaCreativeTest);
                }
            });
        } else {
            processOnOrderSuccess(code, processTime, false);
        }
    }

    private void processOnOrderSuccess(PlaceOrderErrorCode code, long processTime, boolean cobbAaaCreativeTest) {
        MetaData metaData = mSession.getOrderData().getMetaData();
        // The creative flag is only possible when the user is not in experience C. It also needs
        // metadata that carries a cobb marker, a cobb2 marker or a cotip marker. For example, with
        // no metadata it is false, and with a cotip marker outside C it is true.
        boolean cobbCreative = !cobbAaaCreativeTest && metaData != null
                && (metaData.getCobbEligible() != null || MetaDataUtil.INSTANCE.isCobb2Eligible(metaData) || metaData.getCotipEligible() != null);
        DCDHelper dcdHelper = DCDHelper.INSTANCE;
        dcdHelper.onOrderPlaced(getApplication(), mSession);
        AnalyticsUtil.postOnSuccessfulOrder(mSession, processTime, this, mLoyaltyVerification != null, isEmailOptIn);
        String placeOrderMessage = getString(R.string.order_successfully_placed);
        showLongToast(placeOrderMessage);

        // The analytics and merchant tracking calls above read the session's payments, coupons and
        // totals. They must stay ahead of the clears below, or they would report an order with no
        // payments or coupons.
        trackButtonOrder();
        clearAnonymousPayment();
        clearPersonalCoupons();
        clearGiftCards();
        mSession.setPayPalAccountNonce(null);
        // Once the wings bonus dialog has been shown, the bonus is switched off after the order.
        if (mSession.isWingsBonusDialogShown()) {
            mSession.setWingsBonusEnabled(false);
        }

        AlseaUtils.Companion.loadOrderHistory(this, mSession, processTime);

        exitOrderSuccess(code, cobbCreative, false);
    }

    private void trackButtonOrder() {
        String mba = CCPAHelperKt.ccpaGetButtonMerchantAttributionToken(this);
        if (StringUtil.isNotBlank(mba)) {
            OrderData orderData = mSession.getOrderData();
            AmountsBreakdown amountsBreakdown = orderData.getAmountsBreakdown();
            String orderCurrencyIso4217 = AlseaUtils.Companion.isAlseaMexico() ? "MXN" : (AlseaUtils.Companion.isAlseaColombia() ? "COP" : (AlseaUtils.Companion.isAlseaSpain() ? "EUR" : "USD"));
            Order.Builder buttonOrder = new Order.Builder(orderData.getOrderId());
            long orderValueInCents = Math.round((amountsBreakdown.getDeliveryFee() + amountsBreakdown.getFoodAndBeverage()) * 100);
            buttonOrder.setAmount(orderValueInCents);
            buttonOrder.setCurrencyCode(orderCurrencyIso4217);

            CCPAHelperKt.ccpaButtonMerchantTrackOrder(this, buttonOrder.build(), null);
        }
    }

    /**
     * Persisting Anonymous Customer card information , if anything entered.
     */
    private void persistAnonymousCustomerInformation() {
        AnonymousCheckoutFragment fragment = (AnonymousCheckoutFragment)
                getSupportFragmentManager().findFragmentByTag("AnonymousCheckoutFragment");
        if (fragment != null) {
            fragment.persistCustomerInformation();
        }
    }

    //==========================================================================================
    // Life cycle handling
    //==========================================================================================

    private void onActivityExit() {
        persistAnonymousCustomerInformation();

        // finish() and onDestroy() both run this, so it runs twice on a normal exit and must be
        // repeatable. The null check covers destruction before onAfterViews.
        if (mPaymentHelper != null) {
            mPaymentHelper.setSelectedPayment(null);
        }
    }

    @Override
    public void finish() {
        onActivityExit();
        super.finish();
    }

    @Override
    public void onDestroy() {
        onActivityExit();
        super.onDestroy();
    }


    /**
     * Remove all personal coupons from session (Use when handling on order placement)
     */
    private void clearPersonalCoupons() {
        mSession.clearPersonalCoupons();
    }

    /**
     * Track the page view when we load this activity.
     */
    private void trackPageView() {
        Analytics.Builder builder = new Analytics.Builder("Checkout", "/checkout").
                userStatus(AnalyticsUtil.getLoggedInStatus(mSession));

        AnalyticsUtil.getLowAndHighWaitingTime(builder, mSession.getOrderData().getEstimatedWaitMinutes(), OrderUtil.isDeliveryHotspotOrder(mSession));

        Customer customer = CustomerAgent.getCustomer(mSession);
        if (customer instanceof AuthorizedCustomer) {
            List<?> creditCardPayments = ((AuthorizedCustomer) customer).getCreditCardList();
            // A null card list counts as zero, for example "Saved Credit Card - 0".
            int savedCreditCardSize = creditCardPayments == null ? 0 : creditCardPayments.size();
            builder.custom("saved_credit_cards", "Saved Credit Card - " + savedCreditCardSize);
        }
        OrderData orderData = mSession.getOrderData();
        if (StringUtil.isNotEmpty(orderData.getFutureOrderTime())) {
            builder.isFutureOrder("True");
            builder.orderTime(String.valueOf(DateTimeUtil.formatOrderTimeToCalendar(orderData.getFutureOrderTime()).getTimeInMillis()));
        } else {
            builder.isFutureOrder("False");
        }
        AnalyticsUtil.beginCheckout(mSession);
    }

    @Override
    public void onPaymentPayAtStoreStateChanged(boolean isDisplaying) {
        // The captcha event is only reported for customers without a profile.
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            return;
        }
        if (isDisplaying) {
            Analytics.trackEvent(new Analytics.Builder().pageName("Checkout").eventName("Captcha at Checkout Displayed").build());
        }
    }

    private void showOrderInfo() {
        mCheckoutOrderInfoView.bindOrderInfo(mSession,
                getIntent().getStringExtra(EXTRA_UPSELL_INFO));
        // With a gift card applied, the total gets a balance-due line built from the remaining
        // balance and the total of the gift cards.
        if (mGiftCardHelper.isGiftCardApplied()) {
            GiftCardManager giftCardManager = DominosSDK.getManagerFactory().getGiftCardManager(mSession);
            mCheckoutOrderInfoView.setBalanceDueView(getString(R.string.balance_due,
                    FormatUtil.formatPrice(giftCardManager.getRemainingOrderBalanceAfterGiftCards()), FormatUtil.formatPrice(giftCardManager.getTotalAmountOfGiftCards())));
        } else {
            mCheckoutOrderInfoView.hideBalanceDueView();
        }
    }

    private void showSignInView() {
        // The sign-in prompt is only for customers without a profile. Calling this again after
        // sign-in hides the container.
        if (!CustomerUtil.isProfiledCustomer(mSession)) {
            SignInView signInView = new SignInView(this);
            if (AlseaUtils.Companion.isAlseaMexico()) {
                signInView = new SignInCheckoutView(this);
                int paddingBottom = ConversionUtil.dpToPixels(this, getResources().getDimension(R.dimen.common_space_4));
                mSignInContainer.setPadding(0, 0, 0, paddingBottom);
                signInView.setMessage(getString(R.string.sign_in_info_checkout_mx));
            } else {
                signInView.setMessage(getString(R.string.sign_in_info_checkout));
            }
            signInView.setSignInClickListener(this);
            mSignInContainer.addView(signInView);
            mSignInContainer.setVisibility(View.VISIBLE);
        } else {
            mSignInContainer.setVisibility(View.GONE);
        }
    }

    private void showCheckoutFragment() {
        AnonymousCheckoutFragment fragment = (AnonymousCheckoutFragment) getSupportFragmentManager()
                .findFragmentByTag("AnonymousCheckoutFragment");
        // The fragment is created only once. Later calls, such as after sign-in, only push the
        // current customer into it.
        if (fragment == null) {
            replaceCheckoutFragment(AnonymousCheckoutFragment.newInstance(), "AnonymousCheckoutFragment");
        } else {
            fragment.setCustomerInformation(CustomerAgent.getCustomer(mSession));
        }
    }

    private void showMapView() {
        CheckoutMapView mapView = new CheckoutMapView(this, mSession, this);
        mapView.setMap(mSession);
        mMapContainer.removeAllViews();
        mMapContainer.addView(mapView);
        mMapContainer.setVisibility(View.VISIBLE);
        if (AlseaUtils.Companion.isAlseaMexico()) {
            mMapContainer.setPadding(0, 0, 0, 0);
        }

        mAddressView.updateAddress(mSession);
        mAddressView.setOnClickListener(this::handleAddressViewClick);
    }

    private void checkRemovedPayment() {
        // The flag is reset before refreshing, so one removal is handled only once. Tips are
        // re-evaluated only when the resume was not caused by navigation.
        if (mPaymentHelper.isAnonymousPaymentRemoved()) {
            mPaymentHelper.setAnonymousPaymentRemoved(false);
            getResultTargetFragment().refreshAnonymousPayments();
            if (!mTransitionDueNavigation) {
                LogUtil.d(TAG, "CreditCard timeout dialog");
                onPaymentsUpdatedHandleForTips(shouldShowTips());
            }
        }
    }

    private void refreshResultGiftCards() {
        getResultTargetFragment().refreshAndValidateGiftCardAmount();
    }

    private void refreshAndValidateGiftCardAmount() {
        // Posting lets the gift card check run after the current price-success handling, including
        // refreshPayments, has returned.
        new Handler().post(() -> refreshResultGiftCards());
    }

    private void clearAnonymousPayment() {
        CreditCardTimeoutHelper.INSTANCE.stop();
        mPaymentHelper.clearAnonymousPayment();
    }

    /**
     * Clears the PayPal nonce and selection once a PayPal order has been sent.
     */
    private void clearPayPalNonce() {
        Payment selectedPayment = mSession.getSelectedPayment();
        if (selectedPayment instanceof PayPalPayment) {
            mSession.setPayPalDeviceData(null);
            mSession.setPayPalAccountNonce(null);
            mPaymentHelper.setSelectedPayment(null);
            getResultTargetFragment().reAttachPaymentFragment();
        }
    }

    /**
     * Clears the gift card payments after the order was placed.
     */
    private void clearGiftCards() {
        // Every session payment is cleared, but only when the order was priced and a gift card was
        // applied.
        if (mSession.getOrderData().getAmountsBreakdown() != null
                && mGiftCardHelper.isGiftCardApplied()) {
            mSession.getPayments().clear();
        }
    }

    @Override
    public void updatedAnonymousCustomerInfo() {
        AnonymousCheckoutFragment fragment = (AnonymousCheckoutFragment) getSupportFragmentManager().findFragmentByTag("AnonymousCheckoutFragment");
        if (fragment != null) {
            fragment.updateUserInformation(mSession.getPayPalAccountNonce());
        }
    }

    /**
     * Finishes the progress dialog, then handles the place order result.
     */
    private void showOrderProgressDone(Boolean success) {
        // processDone reports the elapsed process time, which is passed on to the success or
        // failure handling.
        mOrderProgressDialog.processDone(processTime -> handlePlaceOrderSuccessResult(success, processTime));
    }

    /**
     * Show and hide loading connected by  single live data.
     *
     * @param isLoading
     */
    private void toggleLoadingState(Boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void handleLoadingStatus(LoadingDataStatus loadingDataStatus) {
        if (loadingDataStatus == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            hideLoading();
        }

        // SUCCESS and WARNING read mLoyaltyVerification without a null check. Resend results are
        // expected only after showLoyaltyVerification has set it.
        if (loadingDataStatus == LoadingDataStatus.SUCCESS) {
            showShortToast(mLoyaltyVerification.getResendToast());
        } else if (loadingDataStatus == LoadingDataStatus.WARNING) {
            mViewModel.postLoyaltyError(mLoyaltyVerification.getMaxLimitExceeded(), true);
        } else if (loadingDataStatus == LoadingDataStatus.FAILED) {
            showAlert(AlertType.ORDER_GENERIC_PULSE_ERROR);
        }
    }

    private void setUpViewModel() {
        mViewModel = new ViewModelProvider(this).get(CheckoutViewModel.class);
        // Placement results pass through the progress dialog before reaching
        // handlePlaceOrderSuccessResult.
        mViewModel.getPlaceOrderSuccess().observe(CheckoutActivity.this, success -> showOrderProgressDone(success));
        mViewModel.getPriceOrderResponseData().observe(CheckoutActivity.this, priceOrderCallbackResponse -> handlePriceOrderResponse(priceOrderCallbackResponse));
        mViewModel.getLoadingData().observe(CheckoutActivity.this, isLoading -> toggleLoadingState(isLoading));
        mViewModel.getResendCodeLiveData().observe(CheckoutActivity.this, loadingData -> handleLoadingStatus(loadingData));
        mViewModel.priceOrder(mSession);
        mViewModel.loadContactlessData();
        mViewModel.getUpdateTotalAmount().observe(CheckoutActivity.this, data -> updateOrderTotal(data));
    }

    private void onPlaceOrderRequestFail(PricePlaceOrderDTO orderDTO) {
        // Coupon-specific alerts need a DTO. A missing DTO or an unlisted coupon code ends in the
        // generic alert, whose neutral button retries and whose positive button calls the store.
        if (orderDTO != null) {
            //Check for coupon failures
            PlaceOrderCouponFailure couponFailure = mOrderHelper.getPriceOrderFailureCouponLine(orderDTO.getOrder());
            if (couponFailure != null) {
                switch (couponFailure.getPriceOrderErrorCode()) {
                    case PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION: {
                        // A coupon code containing "cobb", in any case, is reported with a
                        // different analytics call. The alert is the same.
                        if (StringUtil.containsIgnoreCase(couponFailure.getCouponLine().getCouponCode(), "cobb")) {
                            Analytics.trackAlert("Checkout", "COBB Redeem Error \u2013 Invalid Email");
                        } else {
                            Analytics.trackError("Checkout", PriceOrderErrorCode.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION.name());
                        }
                        showAlert(AlertType.PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION);
                        return;
                    }
                    case COUPON_INELIGIBLE_FOR_APP_BOOST: {
                        Analytics.trackError("Checkout", PriceOrderErrorCode.COUPON_INELIGIBLE_FOR_APP_BOOST.name());
                        // The ineligible coupon is removed before the alert, and the alert's
                        // neutral button then re-prices the order.
                        mCartManager.removeCouponById(couponFailure.getCouponLine().getCouponId());

                        showAlert(AlertType.COUPON_INELIGIBLE_FOR_APP_BOOST).setOnAlertDialogListener(this);
                        return;
                    }
                    case CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER: {
                        Analytics.trackAlert("Checkout", "HE Not In Campaign");
                        mCartManager.removeCouponById(couponFailure.getCouponLine().getCouponId());
                        showAlert(AlertType.CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER);
                        return;
                    }
                    default:
                        break;
                }
            }
        }
        //Otherwise

        Analytics.trackError("Checkout", "Checkout Failed");
        showAlert(AlertType.CHECKOUT_FAIL_ALERT).setOnAlertDialogListener(this);
    }

    private void onOrderPlacementError(PlaceOrderErrorCode placeOrderErrorCode, PricePlaceOrderDTO orderDTO) {
        // orderDTO is used without a null check here, and the same DTO is passed on to the generic
        // failure path.
        AnalyticsUtil.postGenericPulseError(orderDTO.getStatusItems());

        switch (placeOrderErrorCode) {
            case BELOW_MINIMUM_DELIVER_AMOUNT:
            case POS_MINIMUM_DELIVERY_AMOUNT:
                // The minimum delivery amount is shown as a dollar string, while the cash limit
                // below uses formatPrice.
                showAlert(AlertType.ORDER_MINIMUM_DELIVERY_AMOUNT, FormatUtil.convertDoubleToDollarString(mSession.getStoreProfile().getMinimumDeliveryOrderAmount()));
                return;
            case UNAUTHORIZED:
            case CUSTOMER_PROFILE_ORDER_MISMATCH_ADDRESS_OR_PAYMENT:
                showUserLoginDialog(mLoginDialogListener);
                return;
            case FUTURE_TIME_STORE_CLOSED_ERROR:
                if (mOrderHelper.getServiceMethod() == ServiceMethod.DELIVERY) {
                    Analytics.trackAlert("Checkout", "Store is closed for future order delivery");
                    showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY);
                } else {
                    Analytics.trackAlert("Checkout", "Store is closed for future order carryout");
                    showAlert(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT);
                }
                return;
            case CASH_LIMIT_EXCEEDED:
                showAlert(AlertType.CASH_LIMIT_EXCEEDED, FormatUtil.formatPrice(mSession.getStoreProfile().getCashLimit()));
                return;
            case UNABLE_TO_PROCESS_LOYALTY:
                // Dismissing the alert re-prices the order.
                showAlert(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL).setDismissListener(() -> mViewModel.priceOrder(mSession));
                return;
            case UNABLE_TO_REDEEM:
                showAlert(AlertType.LOYALTY_PRICE_OR_PLACE_ORDER_FAIL);
                return;
            case UNABLE_TO_PROCESS_SAVED_CREDIT_CARDS:
            case UNABLE_TO_PROCESS_ANONYMOUS_CREDIT_CARD:
            case UNABLE_TO_PROCESS_GIFT_CARDS:
                // With the payments error check enabled, the store profile is reloaded so the
                // payment options can be rebuilt.
                if (mSession.getApplicationConfiguration().isPaymentsErrorCheckEnabled()) {
                    loadStoreProfileToCheckPayaments();
                } else {
                    onPlaceOrderRequestFail(orderDTO);
                }
                return;
            case STORE_CLOSED:
                showAlert(AlertType.STORE_CLOSED);
                return;
            case STORE_NOT_ALLOWED_FOR_CARRYOUT:
            case STORE_CLOSED_FOR_CARRYOUT:
                showAlert(AlertType.ORDER_STORE_NOT_ALLOWED_FOR_CARRYOUT);
                return;
            case STORE_NOT_ALLOWED_FOR_DELIVERY:
            case STORE_CLOSED_FOR_DELIVERY:
                showAlert(AlertType.STORE_NOT_ALLOWED_FOR_DELIVERY);
                return;
            case STORE_CLOSED_FOR_CAR_SIDE:
                //We are on this activity and the store doesn't allow it, .'. pop an alert dialog warning.
                Analytics.trackAlert("Checkout", "DCD No Longer Available Pop Up");
                showAlert(AlertType.STORE_CLOSED_FOR_CAR_SIDE)
                        .setOnAlertDialogListener(this);
                return;
            case TIPPING_NOT_ALLOWED_CANADA:
                showAlert(AlertType.TIPPING_NOT_ALLOWED_CANADA);
                return;
            case FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA:
                showAlert(AlertType.FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA);
                return;
            case GENERIC_PULSE_ERROR:
                showAlert(AlertType.ORDER_GENERIC_PULSE_ERROR);
                return;
            case GENERIC_CREDIT_CARD_ERROR:
                showAlert(AlertType.ORDER_GENERIC_CREDIT_CARD_ERROR);
                return;
            case LOYALTY_VERIFICATION_CODE_EXPIRED:
                // The verification codes can only give tailored messages while
                // mLoyaltyVerification is set. Without it, they are reported as a generic checkout
                // failure.
                if (mLoyaltyVerification != null) {
                    mViewModel.postLoyaltyError(mLoyaltyVerification.getCodeExpired(), false);
                } else {
                    onPlaceOrderRequestFail(orderDTO);
                }
                return;
            case LOYALTY_VERIFICATION_CODE_INVALID:
                if (mLoyaltyVerification != null) {
                    mViewModel.postLoyaltyError(mLoyaltyVerification.getCodeInvalid(), false);
                } else {
                    onPlaceOrderRequestFail(orderDTO);
                }
                return;
            case LOYALTY_VERIFICATION_CODE_ATTEMPT_LIMIT_EXCEEDED:
                // The attempt-limit path strips loyalty coupon lines, blanks the inline error and
                // shows an alert whose neutral button re-prices the order. It then drops
                // mLoyaltyVerification, so later verification codes fall through to the generic
                // failure alert.
                if (mLoyaltyVerification != null) {
                    mOrderHelper.removeAllLoyaltyCouponsLines();
                    mViewModel.postLoyaltyError("", false);
                    showAlert(AlertType.LOYALTY_VERIFICATION_ERROR, new AlertInfo(
                            getString(R.string.coupon_err_code_ineligible_for_app_boost_title),
                            mLoyaltyVerification.getCodeAttemptLimitExceeded(),
                            getString(R.string.common_got_it_thanks))).setOnAlertDialogListener(this);
                    mLoyaltyVerification = null;
                } else {
                    onPlaceOrderRequestFail(orderDTO);
                }
                return;
            case LOYALTY_VERIFICATION_CODE_REQUIRED:
                if (mLoyaltyVerification != null) {
                    mViewModel.postLoyaltyError(mLoyaltyVerification.getCodeRequired(), false);
                } else {
                    onPlaceOrderRequestFail(orderDTO);
                }
                return;
            case MISSING_INVALID_PHONE_NUMBER:
                showAlert(AlertType.INVALID_PHONE_PLACE_ERROR);
                return;
            case FUTURE_TIME_ERROR:
                showTimingCheckDialog();
                return;
            case COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS:
                showAlert(AlertType.COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS);
                Analytics.trackAlert("Checkout", "DCD Non Prepaid Pop Up");
                return;
            default:
                onPlaceOrderRequestFail(orderDTO);
        }
    }

    private boolean isCreateProfileAndEnrollInLoyaltyLater() {
        if (CustomerUtil.isProfiledCustomer(mSession)) {
            return false;
        }

        // Deferred account creation applies only to customers without a profile, while the
        // anonymous fragment is attached.
        return getSupportFragmentManager().findFragmentByTag("AnonymousCheckoutFragment") != null && mSession.getSignLaterLoyaltyAccountCreation();
    }

    @Override
    public void onDucDialogYesPressed(@NotNull DucDialogFragment.DucDialogType ducDialogType) {
        if (ducDialogType == DucDialogFragment.DucDialogType.VEHICLE_INFO || ducDialogType == DucDialogFragment.DucDialogType.PHONE_LEGAL_INFO) {
            Analytics.trackEvent(new Analytics.Builder()
                    .pageName("Checkout")
                    .eventName("Got It. Thanks")
                    .group("Drive Up Carryout")
                    .build());
        }
    }

    @Override
    public void onDucDialogNoPressed(@NotNull DucDialogFragment.DucDialogType ducDialogType) {
        //NOOP
    }

    @Override
    public void onHighEngagementOrderNow() {
        //Load offer and apply it
        DeepLinkManager.getInstance().setUpAndExecute("MBR50", DeepLinkManager.CouponDeeplinkFrom.CHECKOUT, this);
    }

    private void initializeKountDataCollection(String orderId) {
        DataCollector.getInstance().collectForSession(orderId, new CollectionCallback() {
            @Override
            public void completed(String sessionId) {
                LogUtil.d("DataCollector", sessionId);
            }

            @Override
            public void failed(String sessionId, CollectionError error) {
                if (error != null) {
                    LogUtil.e("DataCollector",
                            DucStaticHelpers.INSTANCE.stringBuilderOf(sessionId, ", Error: ").append(error.getDescription()).toString());
                }
            }
        });
    }

    //Add shipping info analytics for Alsea markets
    private void analyiticsAddShippingInfo(){
        Bundle analyitics_order_fields = new Bundle();
        analyitics_order_fields.putString("coupon", CouponUtil.getCouponsCodes(mSession.getOrderCoupons()));
        String currencyCode = AlseaUtils.Companion.isAlseaMexico() ? "MXN" : (AlseaUtils.Companion.isAlseaColombia() ? "COP" : (AlseaUtils.Companion.isAlseaSpain() ? "EUR" : "USD"));
        analyitics_order_fields.putString("currency",currencyCode);

        OrderData orderData = mSession.getOrderData();

        //shipping info
        if(orderData.getAmountsBreakdown()!=null) {
            analyitics_order_fields.putString("revenue", String.valueOf(orderData.getAmountsBreakdown().getTotal()));
            analyitics_order_fields.putString("shipping", String.valueOf(orderData.getAmountsBreakdown().getDeliveryFee()));
            analyitics_order_fields.putString("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged");
            analyitics_order_fields.putParcelableArrayList("items", AlseaAnalyticsUtils.Companion.getItemsBundle(mSession));

            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(FirebaseAnalytics.Event.ADD_SHIPPING_INFO, analyitics_order_fields);

            //extra order info for segment
            analyitics_order_fields.putString("discount", String.valueOf(orderData.getAmountsBreakdown().getSavings()));
            analyitics_order_fields.putString("tax", String.valueOf(orderData.getAmountsBreakdown().getTax()));
            SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Add Shipping Info Complete",analyitics_order_fields);
        }
    }

    /**
     * Callback route for place order flow, from tap to place order button -> place order on BO
     */
    private Unit placeOrderCyberSourceRedirect(CyberSourceRedirectInfo redirectResponse) {
        // The callback is cleared after the first redirect, so it fires once per placement.
        showCyberSourceWebView(redirectResponse);
        mViewModel.getPaymentDataSource().clearCybersourceCallback();
        return null;
    }

    private void showCyberSourceWebView(CyberSourceRedirectInfo redirectResponse) {
        // The redirect callback may arrive off the main thread. Posting to the main looper starts
        // the activity from the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> handleCyberSourceRedirect(redirectResponse));
    }

    public static void handleCyberSourceRedirect(CheckoutActivity activity, CyberSourceRedirectInfo responseInfo) {
        activity.handleCyberSourceRedirect(responseInfo);
    }

    /**
     * Opens the CyberSource redirect in a web view.
     */
    private void handleCyberSourceRedirect(CyberSourceRedirectInfo responseInfo) {
        // Nothing opens when the response is missing. The payload is passed to the web screen
        // serialized to JSON with Gson.
        if (responseInfo != null && responseInfo.getResponse() != null) {
            CyberSourceWebActivity.Companion.showActivity(
                    this,
                    responseInfo.getResponse().getRedirectUrl(),
                    responseInfo.getResponse().getRedirectHttpMethod(),
                    new Gson().toJson(responseInfo.getResponse().getPayload())
            );
        }
    }

}
