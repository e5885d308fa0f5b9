/*
 * Runs the home screen: it chooses which panels to show from the session's customer state
 * (profiled or not, with order history or not) and from remote A/B experiences, slides between
 * panels, and builds the loyalty banner or widget. Order actions go through the activity-scoped
 * HomeViewModel. Carryout and delivery taps call loadABTestOrderSettings, and reorder taps call
 * createNewOrderFromHistoricalOrder. The LiveData observers registered in setHomeViewModel then
 * open store-locator, address, cart or order-timing screens, or show alert dialogs. onResume,
 * onPause and onStop use mLoadingScreenDelegate and mServiceMethodView, which only onAfterViews
 * assigns, so those callbacks rely on onAfterViews having run first. The host is reached through
 * Listener when it implements it, and through a HomeActivity cast for the background video and the
 * content-ready signal.
 */
package com.bralenor.loadingscreen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.StoreLocator.activity.StoreLocatorDeliveryActivitySL;
import com.bralenor.StoreLocator.address.AddressActivity;
import com.bralenor.activities.CartActivity;
import com.bralenor.activities.HistoricalListActivity;
import com.bralenor.activities.HotspotActivity;
import com.bralenor.activities.SavedAddressActivity;
import com.bralenor.activities.StoreLocatorPickUpActivity;
import com.bralenor.activities.TextWebActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.HttpUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.common.kt.BaseActivity;
import com.bralenor.common.kt.BaseFragment;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.common.kt.permission.CallStorePermission;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.config.ConfigKey;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.fragments.ItemUnavailableFragment;
import com.bralenor.fragments.LoyaltyWidgetFragment;
import com.bralenor.helper.LoyaltyHelper;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.loadingscreen.LoadingScreenDelegate;
import com.bralenor.loadingscreen.viewmodel.HomeViewModel;
import com.bralenor.loadingscreen.views.DCD2MGBannerView;
import com.bralenor.loadingscreen.views.SurpriseFreesBannerView;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.bralenor.quicklinks.QuickLinkActivity;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.AnimationUtil;
import com.bralenor.utils.BuildConfigUtil;
import com.bralenor.utils.CartUtil;
import com.bralenor.utils.ConfigUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.DefaultServiceMethodListener;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.utils.alsea.AlseaAnalyticsUtils;
import com.bralenor.views.LoyaltyActivationWidgetView;
import com.bralenor.views.LoyaltyAnonymousWidgetView;
import com.bralenor.views.LoyaltyBannerView;
import com.bralenor.views.LoyaltyMicroWidget;
import com.bralenor.views.custom.FontUtil;
import com.bralenor.views.custom.ServiceMethodView;
import com.bralenor.views.home.HomeRedButton;
import com.vallerel.R;

import java.util.List;

/**
 * Implements the callback interfaces of the loyalty banners, widgets, dialog and service-method
 * helper, so each of those views can call back into this fragment; several callbacks end in the
 * same private helpers such as redeemClick, anonymousLoyaltyBannerClick and returnToMainView.
 */
public class HomeFragment extends BaseFragment implements LoyaltyBannerView.LoyaltyBannerListener, LoyaltyWidgetFragment.LoyaltyWidgetFragmentListener,
        LoyaltyMicroWidget.LoyaltyWidgetListener, LoyaltyInfoDialog.OnFinishLoyaltyInfoFragment,
        LoyaltyActivationWidgetView.Listener, LoyaltyAnonymousWidgetView.Listener, SurpriseFreesBannerView.Listener,
        DefaultServiceMethodListener, DCD2MGBannerView.Listener {

    /**
     * Used as the log tag and passed as the extra argument of the store-connection error dialog.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Bundle key written by newInstance and read back by isFirstTimeUser.
     */
    private static final String ARG_IS_FIRST_TIME_USER = "ARG_IS_FIRST_TIME_USER";
    /**
     * Created in setBackgroundVideo from the background video and image views; the lifecycle
     * callbacks forward resume, pause and stop to it.
     */
    private LoadingScreenDelegate mLoadingScreenDelegate;
    private Button mYourOrders;
    /**
     * Easy-order box inside the saved-orders panel, filled in by setUpEasyorderViews.
     */
    private LinearLayout mEasyOrderView;
    private LinearLayout mProfiledView;
    private LinearLayout mSavedOrdersView;
    private TextView mSignIn;
    /**
     * Service-method footer panel. Its visibility is read by isBackNavigationRequired,
     * returnToMainView and onOrderFromLoyaltyBannerClick to tell which panel is current.
     */
    private LinearLayout mServiceMethodFooterView;
    /**
     * Footer shown only to non-profiled users in onboarding experience B; it comes with a 300
     * pixel bottom margin on the service-method footer.
     */
    private ConstraintLayout mLoyaltyAppOnboardingExperienceBView;
    private LinearLayout mAnonymousUserView;
    private HomeViewModel mHomeViewModel;
    /**
     * Set only when the attached context implements Listener and cleared in onDetach, so every use
     * checks it for null first.
     */
    private Listener mListener;
    private ServiceMethodView mServiceMethodView;
    /**
     * Built from the session in onAfterViews; setLoyaltyViews reads its new-member flag and
     * redeemClick marks the loyalty coupon through it.
     */
    private LoyaltyHelper mLoyaltyHelper;

    @Override
    protected void onAfterViews() {
        // The view model and its observers are set up before any click listener is attached,
        // because several listeners call straight into mHomeViewModel.
        setHomeViewModel();
        mEasyOrderView = getViewById(R.id.fragment_new_home_ll_easy_order_container);
        mSignIn = getViewById(R.id.fragment_new_home_button_sign_in);
        mSavedOrdersView = getViewById(R.id.fragment_new_home_ll_saved_orders_view);
        mServiceMethodView = getViewById(R.id.fragment_new_home_smv);
        mServiceMethodFooterView = getViewById(R.id.fragment_new_home_ll_service_methods_view);
        mProfiledView = getViewById(R.id.fragment_new_home_ll_profiled_view);
        mYourOrders = getViewById(R.id.fragment_new_home_button_your_orders);
        mLoyaltyAppOnboardingExperienceBView = getViewById(R.id.fragment_new_home_loyalty_footer);
        mAnonymousUserView = getViewById(R.id.fragment_new_home_ll_anonymous_user_view);
        // Must exist before setLoyaltyViews runs from onStart, which calls mLoyaltyHelper without
        // a null check.
        mLoyaltyHelper = new LoyaltyHelper(getSession());
        setUpClickListeners();
        // Builds mLoadingScreenDelegate; its cast means the host activity has to be a HomeActivity
        // or this throws ClassCastException.
        setBackgroundVideo();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is optional: a host that does not implement Listener simply gets no
        // sign-in, contactless or DomBot callbacks.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLoadingScreenDelegate.onResume();
        // Re-binds the service-method view to the current session on each resume so it reflects
        // changes made on other screens.
        mServiceMethodView.setup(getSession());
        // Posting to the video view's message queue defers notifyHomeContentReady until the work
        // already queued on the main thread has run, rather than signalling readiness from inside
        // onResume.
        getViewById(R.id.fragment_new_home_vv_background_video).post(() -> notifyHomeContentReady());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds every panel, the onboarding views, the loyalty banner and the top banner each
        // time the fragment starts, so session changes made elsewhere (sign-in, new orders,
        // loyalty enrolment) show up on return.
        updateViews();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLoadingScreenDelegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mLoadingScreenDelegate.onStop(true);
    }

    @Override
    public void onDetach() {
        // The listener is dropped before the superclass detaches so no later click or state update
        // reaches a host that is going away.
        mListener = null;
        super.onDetach();
    }

    private void notifyHomeContentReady() {
        // The instanceof check skips the signal when the fragment sits in any other activity.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).onHomeContentReady();
        }
    }

    /**
     * Hands the decision to setDefaultServiceMethod with this fragment as
     * DefaultServiceMethodListener; that helper answers through createDeliveryOrder or
     * createCarryoutOrder.
     */
    public void newOrderButtonAction() {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Create A New Order", "Tap");
        AlseaUtils.Companion.setDefaultServiceMethod(getActivity(), getSession(), this);
    }

    @Override
    public void createDeliveryOrder() {
        // Passes false here and true in createCarryoutOrder; the result comes back through
        // getLoadABTestLiveData to onPickUpOrDeliveryChosen, which opens the matching screen.
        mHomeViewModel.loadABTestOrderSettings(false, getSession());
    }

    @Override
    public void createCarryoutOrder() {
        mHomeViewModel.loadABTestOrderSettings(true, getSession());
    }

    /**
     * True while the order-history home is showing, either as the profiled panel or through the
     * Your Orders button.
     */
    public boolean isNavigateToNewOrderRequired() {
        return mProfiledView.getVisibility() == View.VISIBLE || mYourOrders.getVisibility() == View.VISIBLE;
    }

    /**
     * Back is consumed only for customers with order history who have moved off the profiled
     * panel, into the service-method footer or the saved-orders panel. The analytics event names
     * whichever of the two is visible, then the view slides back and the menu reappears. Returning
     * true tells the caller the press was handled; false lets normal back handling run.
     */
    public boolean isBackNavigationRequired() {
        if (CustomerUtil.isCustomerWithOrderHistory(getSession()) && mProfiledView.getVisibility() != View.VISIBLE) {
            if (mServiceMethodFooterView.getVisibility() == View.VISIBLE) {
                com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Create A New Order", "Back Button",
                        "Button", "Tap", "None");
            } else if (mYourOrders.getVisibility() == View.VISIBLE) {
                com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Your Orders", "Back Button",
                        "Button", "Tap", "None");
            }
            returnToMainView();
            showMenuAndDomBot(true);
            return true;
        }
        return false;
    }

    //LoyaltyWidget
    @Override
    public void onTermsAndConditionsTapped() {
        // The loyalty terms URL comes from the session's application configuration and is
        // localized before it is opened in the in-app web screen.
        TextWebActivity.openActivity(requireContext(),
                HttpUtil.getLocalizedUrl(getSession().getApplicationConfiguration().getLoyaltyTCUrl()));
    }

    @Override
    public void onRedeemButtonClick() {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Widget - Redeem", "Tap");
        // The redeem button and the pie-image tap log different events but share redeemClick.
        redeemClick();
    }

    @Override
    public void onRetryButtonClick() {
    }

    @Override
    public void OnOrderFailed() {
        // runOnUiThread makes the slide back to the main panel run on the main thread, whichever
        // thread reports the failure; both overloads behave the same.
        requireActivity().runOnUiThread(this::returnToMainView);
    }

    @Override
    public void OnOrderFailed(String failedMessage) {
        requireActivity().runOnUiThread(this::returnToMainView);
    }

    @Override
    public void onPieImageRedeemButtonClick() {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Widget Image Tap", "Tap");
        redeemClick();
    }

    //LoyaltyBanner
    @Override
    public void onLoyaltyBannerClick() {
    }

    @Override
    public void onLoyaltyBannerClick(int loyaltyBannerType) {
        // The type values match those chosen in setLoyaltyViews: 0 and 1 are the non-profiled
        // banners (first-time user or not) and open the register dialog, 2 is the profiled but not
        // enrolled banner and opens the activate dialog, and 3 is the new loyalty member banner.
        // Any other value does nothing.
        switch (loyaltyBannerType) {
            case 0:
            case 1:
                anonymousLoyaltyBannerClick(LoyaltyInfoDialog.InfoType.REGISTER);
                break;
            case 2:
                anonymousLoyaltyBannerClick(LoyaltyInfoDialog.InfoType.ACTIVATE);
                break;
            case 3:
                onOrderFromLoyaltyBannerClick();
                break;
        }
    }

    /**
     * Only profiled customers act here. A cart with products or a coupon opens the cart. Otherwise
     * the view slides to the service-method footer, but only if that footer is hidden, so a second
     * tap does not replay the transition.
     */
    private void onOrderFromLoyaltyBannerClick() {
        if (CustomerUtil.isProfiledCustomer(getSession())) {
            if (CartUtil.isCartWithProductsOrCoupon(getSession())) {
                startActivity(new Intent(requireContext(), CartActivity.class));
            } else if (mServiceMethodFooterView.getVisibility() == View.GONE) {
                goToCreateNewOrderView();
            }
        }
    }

    @Override
    public void onUserSignedOut() {
        updateViews();
    }

    @Override
    public void onActivateButtonTapped() {
        // activateCustomer reports progress through getActivateCustomerStatus, which
        // onLoadingStatusChanged turns into a spinner, an error dialog or a rebuilt loyalty
        // banner.
        mHomeViewModel.activateCustomer(getSession());
    }

    @Override
    public void onJoinNowButtonTapped() {
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Join Now Click", "Tap");
        anonymousLoyaltyBannerClick(LoyaltyInfoDialog.InfoType.REGISTER);
    }

    @Override
    public void onFinishLoyaltyInfoDialog() {
        // Rebuilds the banner after the dialog closes, since registering or activating may have
        // changed the customer's loyalty state.
        setLoyaltyViews();
    }

    private void anonymousLoyaltyBannerClick(LoyaltyInfoDialog.InfoType infoType) {
        // Users in onboarding experience B or E log a Join Now event and everyone else logs Learn
        // More; both then get the same dialog for the given info type.
        if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(),
                ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING, ABExperiences.B, ABExperiences.E)) {
            com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Join Now Click", "Tap");
        } else {
            com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Rewards Learn More", "Tap");
        }
        LoyaltyInfoDialog loyaltyInfoDialog = LoyaltyInfoDialog.newInstance(infoType);
        // Sets this fragment, which implements the dialog's OnFinishLoyaltyInfoFragment callback,
        // as the dialog's target fragment with request code 1.
        loyaltyInfoDialog.setTargetFragment(this, 1);
        loyaltyInfoDialog.show(getActivity().getSupportFragmentManager(), LoyaltyInfoDialog.TAG);
    }

    private void navigateToCart() {
        // The quick-link test decides the destination: the control group gets the cart, cleared to
        // the top of the task, and other groups get the quick-link screen, also cleared to the
        // top.
        if (Factory.remoteConfiguration.isControlExperience(getSession(), ConfigABTestKey.TEST_QUICK_LINK)) {
            Analytics.trackEvent(new Analytics.Builder("Cart", "Cart Reset", "Load", "Tap",
                    "None").build());
            Intent cartIntent = new Intent(requireContext(), CartActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cartIntent);
        } else {
            QuickLinkActivity.Companion.openActivityWithClearTop(requireContext());
        }
    }

    private void navigateToOrderTiming() {
        startActivity(new Intent(requireContext(), NewOrderTimingActivity.class));
    }

    //Go to methods
    public void goToCreateNewOrderView() {
        com.bralenor.analytics.AnalyticsShortcuts.trackPageView("Create A New Order", "/create_new_order");
        // Slides out whichever of the profiled panel or the saved-orders panel is on screen and
        // brings in the service-method footer; the menu is hidden while creating an order.
        LinearLayout layoutToAnimateFrom = mProfiledView.getVisibility() == View.VISIBLE ? mProfiledView :
                mSavedOrdersView;
        AnimationUtil.transitionToLeft(requireContext(), layoutToAnimateFrom, mServiceMethodFooterView);
        showMenuAndDomBot(false);
    }

    private void goToContinueAsGuest() {
        // The dismissed flag has to be set before setLoyaltyViews. That method returns early for
        // non-profiled users in experiences B, C and E only while the flag is unset, so setting it
        // first lets the banner be built.
        getSession().setIsAnonymousHomeViewDismissed(true);
        setLoyaltyViews();
        AnimationUtil.transitionToLeft(requireContext(), mAnonymousUserView, mServiceMethodFooterView);
        showMenuAndDomBot(true);
        mSignIn.setVisibility(View.VISIBLE);
    }


    private void goToYourOrdersView() {
        com.bralenor.analytics.AnalyticsShortcuts.trackPageView("Your Orders", "/your_orders");
        // Without an easy order the full history list opens instead. With one, the easy-order box
        // is filled in and the saved-orders panel slides in over the profiled panel.
        EasyOrder easyOrder = CustomerUtil.getEasyOrder(getSession());
        if (easyOrder == null) {
            HistoricalListActivity.openActivity(requireContext(), false);
        } else {
            setUpEasyorderViews();
            AnimationUtil.transitionToLeft(requireContext(), mProfiledView, mSavedOrdersView);
            showMenuAndDomBot(false);
        }
    }

    public void carryoutButtonAction() {
        // The analytics category depends on whether the customer is profiled, matching which home
        // panel the tap came from.
        Analytics.trackEvent(new Analytics.Builder(CustomerUtil.isProfiledCustomer(getSession()) ? "Create A New Order" : "Home Page",
                "Carryout", "Tap").build());
        AlseaAnalyticsUtils.Companion.trackClickOrderType("Recoger");
        // true requests the carryout order settings; deliveryButtonAction passes false for
        // delivery.
        mHomeViewModel.loadABTestOrderSettings(true, getSession());
    }

    public void deliveryButtonAction() {
        Analytics.trackEvent(new Analytics.Builder(CustomerUtil.isProfiledCustomer(getSession()) ? "Create A New Order" : "Home Page",
                "Delivery", "Tap").build());
        AlseaAnalyticsUtils.Companion.trackClickOrderType("Entrega");
        mHomeViewModel.loadABTestOrderSettings(false, getSession());
    }

    private void handleCreateOrderResponse(boolean isCart, HistoricalOrder historicalOrder) {
        // isCart is the exceedsMinimum flag from the order-created callback; it picks cart versus
        // order timing once any dialog is out of the way.
        Pair<String, String> productSwapMessageWithTitle =
                OrderUtil.getProductSwapMessage(historicalOrder.getOrderMessages(),
                        getSession().getApplicationConfiguration());
        // Navigation goes straight ahead when there is no swap message and nothing was removed.
        // Because of short-circuiting, hasProductRemovedAlertBeenShown is called only when there
        // is something to warn about, so only those orders get recorded. For example, the first
        // reorder of an order with removed products shows the dialog, and reordering it again
        // navigates directly.
        if ((productSwapMessageWithTitle == null && !historicalOrder.isRemovedProducts()) ||
                hasProductRemovedAlertBeenShown(historicalOrder.getOrderId())) {
            handleNavigation(isCart);
        } else {
            handleEasyOrderProductReplacedDialog(productSwapMessageWithTitle, historicalOrder);
        }
    }

    /**
     * Check and record in one step: an order id not yet in the session list is added and reported
     * as not shown (false); a repeat id returns true. The list lives in the session, so the dialog
     * appears once per order id for as long as that list is kept.
     */
    private boolean hasProductRemovedAlertBeenShown(String orderId) {
        if (!getSession().getHistoricalOrderProductRemovedAlertList().contains(orderId)) {
            getSession().getHistoricalOrderProductRemovedAlertList().add(orderId);
            return false;
        } else {
            return true;
        }
    }

    private void handleEasyOrderProductReplacedDialog(Pair<String, String> productSwapMessageWithTitle,
                                                      HistoricalOrder historicalOrder) {
        // A null swap message means the only problem is removed products, so the item-availability
        // popup is shown; otherwise the swap alert is shown, and its button continues through
        // onProductSwapConfirmedImpl.
        if (productSwapMessageWithTitle == null) {
            showItemAvailabilityDialog(historicalOrder);
        } else {
            com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Products Swapped", "Tap");
            generateSimpleAlertDialog(AlertType.PRODUCT_SWAP_MESSAGE,
                            productSwapMessageWithTitle.second, productSwapMessageWithTitle.first)
                    .setNeutralButtonListener(this::onProductSwapConfirmedImpl)
                    .show(getParentFragmentManager());
        }
    }

    private void handleNavigation(boolean isCart) {
        // true opens the cart and false opens the order-timing screen.
        if (isCart) {
            navigateToCart();
        } else {
            navigateToOrderTiming();
        }
    }

    private void historicalOrderCallback(Response<NewOrderFromHistoricalOrderCallback> response) {
        // The easy order is read once, before the request runs, and the callbacks below capture
        // it. It is passed where a HistoricalOrder is expected and its service method chooses
        // between the delivery and carryout alert variants.
        EasyOrder easyOrder = CustomerUtil.getEasyOrder(getSession());
        response.setCallback(new NewOrderFromHistoricalOrderCallback() {
            @Override
            public void onOrderCreated(boolean exceedsMinimum, List<OrderCoupon> orderCoupons) {
                // exceedsMinimum becomes isCart: an order that meets the minimum goes to the cart,
                // otherwise to order timing, once any swap or removed-item dialog has been
                // handled.
                handleCreateOrderResponse(exceedsMinimum, easyOrder);
            }

            @Override
            public void onNewOrderRequestFailure() {
                generateSimpleAlertDialog(AlertType.STORE_CONNECTION_ERROR, TAG)
                        .show(getParentFragmentManager());
            }

            @Override
            public void onStoreOffline(String phoneNumber) {
                SimpleAlertDialog simpleAlertDialog;
                // Delivery orders get the delivery-offline alert; any other service method gets
                // the carryout-offline alert.
                if (easyOrder.getServiceMethod() == ServiceMethod.DELIVERY) {
                    simpleAlertDialog = generateSimpleAlertDialog(AlertType.STORE_DELIVERY_OFFLINE, phoneNumber);
                } else {
                    simpleAlertDialog = generateSimpleAlertDialog(AlertType.STORE_CARRYOUT_OFFLINE, phoneNumber);
                }
                // The alert's neutral button calls the store's number, and the number is also
                // attached to the dialog as data.
                simpleAlertDialog
                        .setNeutralButtonListener(() -> makeStoreCall(phoneNumber))
                        .setData(phoneNumber);
                simpleAlertDialog.show(getParentFragmentManager());
            }

            @Override
            public void onStoreDineInUnavailable(String phoneNumber) {
            }

            @Override
            public void onStoreDeliveryUnavailable(String phoneNumber) {
                generateSimpleAlertDialog(AlertType.STORE_DELIVERY_UNAVAILABLE)
                        .show(getParentFragmentManager());
            }

            @Override
            public void onStoreCarSideUnavailable(String phoneNumber) {
                generateSimpleAlertDialog(AlertType.STORE_CAR_SIDE_UNAVAILABLE)
                        .show(getParentFragmentManager());
            }

            @Override
            public void onStoreCarryoutUnavailable(String phoneNumber) {
                generateSimpleAlertDialog(AlertType.STORE_CARRYOUT_UNAVAILABLE)
                        .show(getParentFragmentManager());
            }

            @Override
            public void onStoreNotFoundForDelivery() {
                generateSimpleAlertDialog(AlertType.NO_LONGER_DELIVERY_AREA)
                        .show(getParentFragmentManager());
            }

            @Override
            public void onStoreClosed() {
                // As with the offline case, the closed alert variant follows the easy order's
                // service method.
                if (easyOrder.getServiceMethod() == ServiceMethod.DELIVERY) {
                    generateSimpleAlertDialog(AlertType.STORE_DELIVERY_CLOSED)
                            .show(getParentFragmentManager());
                } else {
                    generateSimpleAlertDialog(AlertType.STORE_CARRYOUT_CLOSED)
                            .show(getParentFragmentManager());
                }
            }

            private void makeStoreCall(String phoneNumber) {
                // Goes through the call-permission helper, which checks the phone permission
                // before placing the call; it needs the host to be a BaseActivity.
                new CallStorePermission((BaseActivity) requireActivity(), phoneNumber).checkPermissionAndMakeStoreCall();
            }
        }).execute();
    }

    private void returnToMainView() {
        // Slides out the footer if it is showing, otherwise the saved-orders panel, and brings the
        // profiled panel back from the right.
        LinearLayout layoutToAnimateFrom = mServiceMethodFooterView.getVisibility() == View.VISIBLE ?
                mServiceMethodFooterView : mSavedOrdersView;
        AnimationUtil.transitionToRight(requireContext(), layoutToAnimateFrom, mProfiledView);
    }

    private void setCustomerWithPreviousOrderAction() {
        // These listeners are attached only when the order-history views are set up;
        // setupCustomerWithOrderHistoryViews reattaches them each time it runs.
        getViewById(R.id.button_carryout_previous_order).setOnClickListener(this::onCarryoutPreviousOrderClickImpl);
        getViewById(R.id.button_delivery_previous_order).setOnClickListener(this::onDeliveryPreviousOrderClickImpl);
        mYourOrders.setOnClickListener(this::onYourOrdersClickImpl2);
    }

    private void setUpClickListeners() {
        getViewById(R.id.contactless_service_info_button).setOnClickListener(this::onContactlessClickImpl);
        getViewById(R.id.fragment_new_home_button_easy_order).setOnClickListener(this::onReorderClickImpl);
        getViewById(R.id.fragment_new_home_ll_easy_order_container).setOnClickListener(this::onEasyOrderBoxClickImpl);
        getViewById(R.id.fragment_new_home_button_recent_orders).setOnClickListener(this::onRecentOrdersClickImpl);
        getViewById(R.id.fragment_new_home_button_sign_in).setOnClickListener(this::onSignInExperimentClickImpl);
        getViewById(R.id.fragment_new_home_button_carryout).setOnClickListener(this::onCarryoutClickImpl);
        getViewById(R.id.fragment_new_home_button_delivery).setOnClickListener(this::onDeliveryClickImpl);
        // The application configuration may be null here, so it is checked before
        // isHotspotEnabled; when the check fails the hotspot button keeps the visibility it has in
        // the layout and gets no listener.
        if (getSession().getApplicationConfiguration() != null && getSession()
                .getApplicationConfiguration().isHotspotEnabled()) {
            HomeRedButton hotspot = getViewById(R.id.fragment_new_home_button_hotspot);
            hotspot.setVisibility(View.VISIBLE);
            hotspot.setOnClickListener(this::onHotspotClickImpl);
        }
        getViewById(R.id.fragment_new_home_loyalty_footer_sign_in_button).setOnClickListener(this::onSignInButtonTappedImpl);
        getViewById(R.id.fragment_new_home_loyalty_footer_join_button).setOnClickListener(this::onJoinNowClickImpl);
        getViewById(R.id.fragment_new_home_anonymous_user_button_join_now).setOnClickListener(this::onRegisterClickImpl);
        getViewById(R.id.fragment_new_home_anonymous_user_button_sign_in).setOnClickListener(this::onSignInTappedImpl);
        getViewById(R.id.fragment_new_home_anonymous_user_button_continue).setOnClickListener(this::onContinueAsGuestClickImpl);
    }

    private void onPickUpOrDeliveryChosen(kotlin.Pair<LoadingDataStatus, Boolean> chosenOption) {
        // IN_PROGRESS shows the spinner; any other status hides it and navigates.
        if (chosenOption.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            hideLoading();
            // Checks run in order: pick-up opens the pick-up locator; delivery opens the saved
            // addresses if any exist, then the alternate delivery locator when isAlseaMexico
            // returns true, and otherwise the address entry screen.
            boolean isPickUpSelected = chosenOption.getSecond();
            if (isPickUpSelected) {
                startActivity(new Intent(requireContext(), StoreLocatorPickUpActivity.class));
            } else if (CustomerUtil.isSavedAddressExists(getSession())) {
                startActivity(new Intent(requireContext(), SavedAddressActivity.class));
            } else if (AlseaUtils.Companion.isAlseaMexico()) {
                startActivity(new Intent(requireContext(), StoreLocatorDeliveryActivitySL.class));
            } else {
                startActivity(new Intent(requireActivity(), AddressActivity.class));
            }
        }
    }

    //Visibility and state change
    private void setUpTopBanner() {
        // updateViews runs on every start, so a visible container is emptied before new banner
        // views are added to it.
        FrameLayout dCD2MGBanner = getViewById(R.id.new_home_fl_surprise_frees_dcd_2mg);
        if (dCD2MGBanner.getVisibility() == View.VISIBLE) {
            dCD2MGBanner.removeAllViews();
        }
        // The surprise-frees banner takes priority; the DCD2MG banner is considered only when it
        // is not shown.
        if (OrderUtil.showSurpriseFreesOnHomePage(getSession())) {
            SurpriseFreesBannerView surpriseFreesBanner = new SurpriseFreesBannerView(requireContext());
            surpriseFreesBanner.bind(this);
            dCD2MGBanner.addView(surpriseFreesBanner);
            ViewExtensionsKt.setViewVisible(dCD2MGBanner);
        } else {
            setupDCD2MGBanner(dCD2MGBanner);
        }
    }

    private void setupDCD2MGBanner(FrameLayout dCD2MGBanner) {
        // With the feature flag off, nothing is added and the container's visibility is left as it
        // is.
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.DCD_2MG_BANNER)) {
            return;
        }
        final DCD2MGBannerView dCD2MGBannerView = new DCD2MGBannerView(requireContext());
        dCD2MGBannerView.bind(this);
        dCD2MGBanner.addView(dCD2MGBannerView);
        ViewExtensionsKt.setViewVisible(dCD2MGBanner);
    }

    private void updateViews() {
        // Picks one of three layouts: profiled with order history, profiled without, or not
        // profiled.
        if (CustomerUtil.isProfiledCustomer(getSession())) {
            if (CustomerUtil.isCustomerWithOrderHistory(getSession())) {
                setupCustomerWithOrderHistoryViews();
            } else {
                setupProfiledCustomer();
            }
        } else {
            setupNotProfiledCustomer();
        }
        // Runs after the customer layouts because the onboarding experiences override the sign-in
        // button and footer visibility those layouts just set.
        updateAppOnboardingViews();
        showMenuAndDomBot(true);
        setLoyaltyViews();
        // The loyalty banner and the top banner come last; setLoyaltyViews depends on the
        // anonymous-view dismissed flag and the onboarding experience in the same way
        // updateAppOnboardingViews does.
        setUpTopBanner();
    }

    private void updateAppOnboardingViews() {
        // Profiled customers never see onboarding UI: the onboarding footer and the anonymous
        // panel are hidden, and the footer and DomBot bottom margins go back to 0.
        if (CustomerUtil.isProfiledCustomer(getSession())) {
            mLoyaltyAppOnboardingExperienceBView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mServiceMethodFooterView.getLayoutParams();
            params.bottomMargin = 0;
            mServiceMethodFooterView.setLayoutParams(params);
            if (mListener != null) {
                mListener.updateDomBotBottomMargin(0);
            }
            mAnonymousUserView.setVisibility(View.GONE);
        } else {
            // Experience B shows the onboarding footer with its title, hides the sign-in button,
            // and lifts both the service-method footer and DomBot by 300. Layout-param margins are
            // in raw pixels, so this is 300 px at any density.
            if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(), ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING,
                    ABExperiences.B)) {
                TextView loyaltyAppOnboardingFooterText = getViewById(R.id.fragment_new_home_loyalty_footer_text);
                loyaltyAppOnboardingFooterText.setText(R.string.loyalty_app_onboarding_footer_title);
                mLoyaltyAppOnboardingExperienceBView.setVisibility(View.VISIBLE);
                mSignIn.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) mServiceMethodFooterView.getLayoutParams();
                params.bottomMargin = 300;
                mServiceMethodFooterView.setLayoutParams(params);
                if (mListener != null) {
                    mListener.updateDomBotBottomMargin(300);
                }
            } else if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(),
                    ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING, ABExperiences.C)) {
                // Experience C hides both the onboarding footer and the sign-in button.
                mLoyaltyAppOnboardingExperienceBView.setVisibility(View.GONE);
                mSignIn.setVisibility(View.GONE);
            } else if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(),
                    ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING, ABExperiences.D)) {
                // Experience D keeps the sign-in button but restyles it: new text and background,
                // horizontal padding, all caps, no shadow, a small text size and the custom font.
                mLoyaltyAppOnboardingExperienceBView.setVisibility(View.GONE);
                mSignIn.setVisibility(View.VISIBLE);
                mSignIn.setText(getString(R.string.loyalty_app_onboarding_sign_in_to_your_profile));
                mSignIn.setBackgroundResource(R.drawable.bg_sign_in_to_your_profile);
                // 30dp converted to pixels, rounded to nearest
                int paddingInDp = (int) (getResources().getDisplayMetrics().density * 30.0F + 0.5F);
                mSignIn.setPadding(paddingInDp, 0, paddingInDp, 0);
                mSignIn.setAllCaps(true);
                // A zero radius removes any text shadow the default style applies.
                mSignIn.setShadowLayer(0, 0, 0, 0);
                // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels;
                // passing that value as SP would scale it a second time.
                mSignIn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_small));
                FontUtil.applyDominosFont(mSignIn);
            } else if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(),
                    ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING, ABExperiences.E)
                    && !getSession().getIsAnonymousHomeViewDismissed()) {
                // Experience E shows the anonymous panel in place of the service-method footer
                // until the user continues as a guest, which sets the dismissed flag;
                // goToContinueAsGuest slides the footer back in.
                mAnonymousUserView.setVisibility(View.VISIBLE);
                mLoyaltyAppOnboardingExperienceBView.setVisibility(View.GONE);
                mSignIn.setVisibility(View.GONE);
                mServiceMethodFooterView.setVisibility(View.GONE);
                FontUtil.applyDominosFontToHomepageLoyaltyBanner(requireContext(), getViewById(R.id.fragment_new_home_anonymous_user_tv_title),
                        getString(R.string.loyalty_app_onboarding_anonymous_widget_title_1),
                        getString(R.string.loyalty_app_onboarding_anonymous_widget_title_2),
                        getString(R.string.loyalty_app_onboarding_anonymous_widget_title_3));
            } else {
                // Users in no listed experience, and E users who already dismissed the panel, get
                // the plain sign-in button with no onboarding footer.
                mAnonymousUserView.setVisibility(View.GONE);
                mLoyaltyAppOnboardingExperienceBView.setVisibility(View.GONE);
                mSignIn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setBackgroundVideo() {
        VideoView videoView = getViewById(R.id.fragment_new_home_vv_background_video);
        ImageView imageView = getViewById(R.id.fragment_new_home_iv_background_image);
        // The delegate drives the background video and image; the cast requires a HomeActivity
        // host.
        mLoadingScreenDelegate = new LoadingScreenDelegate((HomeActivity) requireActivity(), videoView, imageView);
    }

    private void setLoyaltyViews() {
        // Rebuilt from scratch on each call: orientation is reset to horizontal and old views are
        // removed. The banner stays empty when loyalty is unavailable (its minimum height also
        // drops to 0), when a non-profiled user in experience B, C or E has not dismissed the
        // anonymous panel, or when the PIECE_OF_THE_PIE feature is off.
        LinearLayout loyaltyBanner = getViewById(R.id.home_ll_loyalty_banner);
        loyaltyBanner.setOrientation(LinearLayout.HORIZONTAL);
        loyaltyBanner.removeAllViews();
        if (!DominosSDK.getManagerFactory().getLoyaltyManager(getSession()).isLoyaltyAvailable()) {
            LogUtil.d(TAG, "Loyalty is not available");
            loyaltyBanner.setMinimumHeight(0);
            return;
        }
        if ((!CustomerUtil.isProfiledCustomer(getSession()) &&
                Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(), ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING,
                        ABExperiences.B, ABExperiences.C, ABExperiences.E)) && !getSession().getIsAnonymousHomeViewDismissed()) {
            return;
        }
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.PIECE_OF_THE_PIE)) {
            if (CustomerUtil.isProfiledCustomer(getSession())) {
                // Enrolled members see the type 3 banner while the single-use new-member flag
                // holds, and the widget fragment otherwise; profiled but not enrolled customers
                // see the activation widget in activation-banner experience B, and the type 2
                // banner otherwise.
                if (DominosSDK.getManagerFactory().getCustomerManager(getSession()).isCustomerEnrolledInLoyalty()) {
                    if (mLoyaltyHelper.isNewLoyaltyMemberSingleUse()) {
                        loyaltyBanner.addView(newLoyaltyBannerView(3));
                    } else {
                        showLoyaltyWidgetFragment();
                    }
                } else {
                    if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(),
                            ConfigABTestKey.TEST_LOYALTY_ACTIVATION_BANNER, ABExperiences.B)) {
                        showLoyaltyActivationWidgetFragment(loyaltyBanner);
                    } else {
                        loyaltyBanner.addView(newLoyaltyBannerView(2));
                    }
                }
            } else {
                // Non-profiled users in onboarding experience D get the anonymous widget;
                // otherwise first-time users get type 0 and returning users type 1.
                if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(),
                        ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING, ABExperiences.D)) {
                    showLoyaltyAnonymousWidgetFragment(loyaltyBanner);
                } else if (isFirstTimeUser()) {
                    loyaltyBanner.addView(newLoyaltyBannerView(0));
                } else {
                    loyaltyBanner.addView(newLoyaltyBannerView(1));
                }
            }
        }
    }

    private LoyaltyBannerView newLoyaltyBannerView(int loyaltyBannerType) {
        // bindView receives this fragment as listener, so taps come back through
        // onLoyaltyBannerClick with the same type.
        LoyaltyBannerView loyaltyBannerView = new LoyaltyBannerView(requireContext());
        loyaltyBannerView.bindView(loyaltyBannerType, this);
        return loyaltyBannerView;
    }

    private void showLoyaltyWidgetFragment() {
        // Any existing widget fragment with this tag is removed first, so repeated setLoyaltyViews
        // calls do not stack widgets in the container.
        LoyaltyWidgetFragment loyaltyWidgetFragment =
                (LoyaltyWidgetFragment) getParentFragmentManager().findFragmentByTag(LoyaltyWidgetFragment.TAG);
        if (loyaltyWidgetFragment != null) {
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            fragmentTransaction.remove(loyaltyWidgetFragment);
            fragmentTransaction.commit();
        }
        Fragment newLoyaltyWidgetFragment = LoyaltyWidgetFragment.newInstance();
        // The new widget gets this fragment as its target (request code 1), the fragment that
        // implements LoyaltyWidgetFragmentListener.
        newLoyaltyWidgetFragment.setTargetFragment(this, 1);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.home_ll_loyalty_banner, newLoyaltyWidgetFragment, LoyaltyWidgetFragment.TAG);
        fragmentTransaction.commit();
    }

    private void showLoyaltyActivationWidgetFragment(LinearLayout loyaltyBanner) {
        LoyaltyActivationWidgetView loyaltyActivationWidgetView =
                new LoyaltyActivationWidgetView(requireContext());
        loyaltyActivationWidgetView.bind(this);
        // These widgets are laid out vertically; setLoyaltyViews switches the container back to
        // horizontal at the start of each pass.
        loyaltyBanner.setOrientation(LinearLayout.VERTICAL);
        loyaltyBanner.addView(loyaltyActivationWidgetView);
    }

    private void showLoyaltyAnonymousWidgetFragment(LinearLayout loyaltyBanner) {
        LoyaltyAnonymousWidgetView loyaltyAnonymousWidgetView = new LoyaltyAnonymousWidgetView(requireContext());
        loyaltyAnonymousWidgetView.bind(this);
        loyaltyBanner.setOrientation(LinearLayout.VERTICAL);
        loyaltyBanner.addView(loyaltyAnonymousWidgetView);
    }

    private void setupCustomerWithOrderHistoryViews() {
        // Shows the profiled panel and the Your Orders button, hides the footer, sign-in button
        // and saved-orders panel, and then attaches the previous-order button listeners.
        mProfiledView.setVisibility(View.VISIBLE);
        mYourOrders.setVisibility(View.VISIBLE);
        mServiceMethodFooterView.setVisibility(View.GONE);
        mSignIn.setVisibility(View.GONE);
        mSavedOrdersView.setVisibility(View.GONE);
        setCustomerWithPreviousOrderAction();
    }

    private void setupProfiledCustomer() {
        // Profiled customers without history go straight to the service-method footer, with no
        // sign-in button.
        mServiceMethodFooterView.setVisibility(View.VISIBLE);
        mProfiledView.setVisibility(View.GONE);
        mYourOrders.setVisibility(View.GONE);
        mSignIn.setVisibility(View.GONE);
    }

    private void setupNotProfiledCustomer() {
        mServiceMethodFooterView.setVisibility(View.VISIBLE);
        mProfiledView.setVisibility(View.GONE);
        mYourOrders.setVisibility(View.GONE);
        // The sign-in button is shown here, but updateAppOnboardingViews may hide or restyle it
        // afterwards according to the onboarding experience.
        mSignIn.setVisibility(View.VISIBLE);
    }

    private void showMenuAndDomBot(boolean shouldShow) {
        // Does nothing without a listener; the host decides how the DomBot and menu are shown or
        // hidden.
        if (mListener != null) {
            mListener.handleShowingDomBotAndMenu(shouldShow);
        }
    }

    //EasyOrder views and onclick
    private void setUpEasyorderViews() {
        mEasyOrderView.setVisibility(View.VISIBLE);
        // Assumes an easy order exists, which goToYourOrdersView checks before calling this.
        String nickname = CustomerUtil.getEasyOrder(getSession()).getNickname();
        TextView easyOrderName = getViewById(R.id.fragment_new_home_tv_easy_order_name);
        // A blank or missing nickname falls back to the default easy-order name.
        if (!StringUtil.isNotBlank(nickname)) {
            nickname = getString(R.string.default_easy_order_nickname);
        }
        easyOrderName.setText(nickname);
    }

    private void showItemAvailabilityDialog(HistoricalOrder historicalOrder) {
        String itemAvailabilityMessage = ConfigUtil.getItemAvailabilityMessage(getSession());
        // If any products remain on the order, the popup says some items were removed; a null or
        // empty product list means all items were removed.
        ItemUnavailableFragment popup = ItemUnavailableFragment.newInstance(historicalOrder.getProducts() != null && !historicalOrder.getProducts().isEmpty() ?
                getString(R.string.item_availability_summary_some_item_removed) :
                getString(R.string.item_availability_summary_all_items_removed), itemAvailabilityMessage);
        // Confirming the popup navigates to the cart or to order timing according to whether the
        // store is open.
        popup.setItemUnavailableClickListener(this::onItemAvailabilityConfirmedImpl);

        popup.show(getActivity().getSupportFragmentManager(), ItemUnavailableFragment.class.getSimpleName());
    }

    /**
     * Creates the fragment with its arguments; isFirstTimeUser calls getArguments without a null
     * check, so this factory is the expected way to build the fragment.
     */
    public static HomeFragment newInstance(boolean isFirstTime) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_FIRST_TIME_USER, isFirstTime);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    private boolean isFirstTimeUser() {
        // First-time means the flag was passed as true and the user is neither profiled nor
        // remembered; a missing key reads as false.
        return getArguments().getBoolean(ARG_IS_FIRST_TIME_USER, false) &&
                !CustomerUtil.isProfiledCustomer(getSession()) && !CustomerUtil.isCustomerRemembered();
    }

    private void setHomeViewModel() {
        // Scoped to the activity, so the view model outlives this fragment's view and is shared
        // with anything else that asks the same activity for it.
        mHomeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // The app version is recorded only while the stored value is empty, so the first version
        // seen by an eligible first-time user is the one kept.
        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_APP50) && isFirstTimeUser()
                && PreferenceProvider.getPreferencesHelper().getApp50EligibleVersion().isEmpty()) {
            PreferenceProvider.getPreferencesHelper().setApp50EligibleVersion(BuildConfigUtil.getVersionName());
        }
        // Observers are tied to the fragment's own lifecycle and deliver only while it is at least
        // started; each maps a loading status to the spinner before acting on the result.
        mHomeViewModel.getCreateNewOrderFromHistoricalOrder().observe(this,this::onNewOrderFromHistoryResult);
        mHomeViewModel.getActivateCustomerStatus().observe(this,this::onLoadingStatusChanged);
        mHomeViewModel.getLoadABTestLiveData().observe(this,this::onPickUpOrDeliveryChosen);
    }

    private void onLoadingStatusChanged(LoadingDataStatus status) {
        // IN_PROGRESS shows the spinner, FAILED shows the activation error, and any other status
        // rebuilds the loyalty banner for the now activated customer.
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else if (status == LoadingDataStatus.FAILED) {
            hideLoading();
            generateSimpleAlertDialog(AlertType.LOYALTY_PROFILED_USER_ACTIVATE_ERROR).show(getParentFragmentManager());
        } else {
            hideLoading();
            setLoyaltyViews();
        }
    }

    private void onNewOrderFromHistoryResult(kotlin.Pair<LoadingDataStatus, Response<NewOrderFromHistoricalOrderCallback>> response) {
        if (response.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            hideLoading();
            // The response is handed on unexecuted; historicalOrderCallback attaches the callbacks
            // and calls execute.
            historicalOrderCallback(response.getSecond());
        }
    }

    private void redeemClick() {
        // The loyalty coupon is flagged on the helper before sliding to the new-order view.
        mLoyaltyHelper.setLoyaltyCouponAdded();
        goToCreateNewOrderView();
    }

    private void onCarryoutClickImpl(View v){
        carryoutButtonAction();
    }
    private void onDeliveryClickImpl(View v){
        deliveryButtonAction();
    }
    private void onYourOrdersClickImpl2(View v){
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Your Orders", "Tap");
        goToYourOrdersView();
    }
    private void onRecentOrdersClickImpl(View v){
        Analytics.trackEvent(new Analytics.Builder("Your Orders", "Your Recent Orders", "Tap").build());
        HistoricalListActivity.openActivity(requireContext(), false);
    }
    private void onReorderClickImpl(View v){
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Your Orders", "Reorder", "Tap");
        // The result comes back through getCreateNewOrderFromHistoricalOrder to
        // onNewOrderFromHistoryResult.
        mHomeViewModel.createNewOrderFromHistoricalOrder(getSession(), CustomerUtil.getEasyOrder(getSession()));
    }
    private void onEasyOrderBoxClickImpl(View v){
        Analytics.trackEvent(new Analytics.Builder("Your Orders", "Easy Order Box", "Tap").build());
        // Opens the history list with true, while the recent-orders button passes false.
        HistoricalListActivity.openActivity(requireContext(), true);
    }
    private void onHotspotClickImpl(View v){
        Analytics.trackEvent(new Analytics.Builder(CustomerUtil.isProfiledCustomer(getSession()) ? "Create A New Order" : "Home Page",
                "Contoso's Hotspots", "Tap").build());
        startActivity(new Intent(getActivity(), HotspotActivity.class));
    }
    private void onContactlessClickImpl(View v){
        if (mListener != null) {
            mListener.onContactlessServiceClicked();
        }
    }
    private void onSignInTappedImpl(View v){
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Sign-In Click", "Tap");
        if (mListener != null) {
            mListener.onSignInClicked();
        }
    }
    private void onSignInButtonTappedImpl(View v){
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Sign-In Click", "Tap");
        if (mListener != null) {
            mListener.onSignInClicked();
        }
    }
    private void onJoinNowClickImpl(View v){
        anonymousLoyaltyBannerClick(LoyaltyInfoDialog.InfoType.REGISTER);
    }
    /**
     * Experience D's restyled button logs the Sign-In Click event; other experiences log the older
     * Sign In event.
     */
    private void onSignInExperimentClickImpl(View v){
        if (Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(),
                ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING, ABExperiences.D)) {
            com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Sign-In Click", "Tap");
        } else {
            com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Sign In", "Tap");
        }
        if (mListener != null) {
            mListener.onSignInClicked();
        }
    }
    private void onContinueAsGuestClickImpl(View v){
        com.bralenor.analytics.AnalyticsShortcuts.trackEvent("Home Page", "Continue As Guest Click", "Tap");
        // Logs the tap before goToContinueAsGuest dismisses the anonymous panel.
        goToContinueAsGuest();
    }
    private void onRegisterClickImpl(View v){
        anonymousLoyaltyBannerClick(LoyaltyInfoDialog.InfoType.REGISTER);
    }
    private void onCarryoutPreviousOrderClickImpl(View v){
        // When the view model reports carryout already, the general new-order flow runs through
        // setDefaultServiceMethod; otherwise the carryout path is forced.
        if (mHomeViewModel.getServiceMethodType(getSession()) == ServiceMethod.CARRYOUT) {
            newOrderButtonAction();
        } else {
            carryoutButtonAction();
        }
    }
    private void onDeliveryPreviousOrderClickImpl(View v){
        // Mirrors the carryout case: a delivery service method goes through the general new-order
        // flow; any other method forces the delivery path.
        if (mHomeViewModel.getServiceMethodType(getSession()) == ServiceMethod.DELIVERY) {
            newOrderButtonAction();
        } else {
            deliveryButtonAction();
        }
    }
    private void onItemAvailabilityConfirmedImpl(){
        // An open store sends the customer to the cart and a closed one to order timing; the
        // product-swap confirmation below follows the same rule.
        handleNavigation(getSession().getStoreProfile().isOpen());
    }
    private void onProductSwapConfirmedImpl(){
        handleNavigation(getSession().getStoreProfile().isOpen());
    }

    /**
     * Implemented by the host activity to receive sign-in and contactless taps, DomBot and menu
     * visibility, and DomBot bottom-margin changes in pixels.
     */
    public interface Listener {
        void handleShowingDomBotAndMenu(boolean shouldShow);

        void onSignInClicked();

        void onContactlessServiceClicked();

        void updateDomBotBottomMargin(int margin);
    }
}
