/*
 * Hosts the order-timing screen, which shows whether the store can take orders now and, when the
 * future-order feature is on, offers an order-timing fragment for choosing a later time. The views
 * are built from the session's store profile in setUpViews, which runs on start when the profile's
 * as-of time has changed and again after an optional profile reload succeeds. When the user picks
 * a future time, the fragment calls back here: the time is stored, the tap is logged, and the
 * activity routes to the first pending deep-link or push action it finds, or falls back to the
 * cart or quick-link screen.
 */
package com.bralenor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.common.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.config.ConfigKey;
import com.bralenor.deeplink.actions.DeepLinkActionHandler;
import com.bralenor.ecommerce.order.util.StoreUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.fragments.OrderTimingFragment;
import com.bralenor.futureorder.OrderTimingViewModel;
import com.bralenor.mobilepush.MobilePushUtil;
import com.bralenor.quicklinks.QuickLinkActivity;
import com.bralenor.views.StoreInfoView;
import com.vallerel.R;

import androidx.lifecycle.ViewModelProvider;

public class OrderTimingActivity extends BaseActivity implements OrderTimingFragment.OrderTimingFragmentListener {

    private static final String TAG = "OrderTimingActivity";

    public static final String EXTRA_FETCH_STORE_PROFILE = "mFetchStoreProfile";

    // Whether the store profile is reloaded when the screen opens.
    private boolean mFetchStoreProfile ;

    /**
     * As-of time of the store profile the views were last built from; it starts null, so the first
     * onStart compares the profile's time against null.
     */
    private String mStoreAsOfTime;

    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_timing);
        setTitle(R.string.order_timing_title);
        getToolbarView().setHomeButtonVisible(false);

        // The flag stays false when the extra is absent or there are no extras, so no reload
        // happens by default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(EXTRA_FETCH_STORE_PROFILE)) {
            mFetchStoreProfile = bundle.getBoolean(EXTRA_FETCH_STORE_PROFILE);
        }

        if (mFetchStoreProfile) {
            loadStoreProfile();
        }
    }

    private void loadStoreProfile() {
        // The view model is owned by this activity, so the observer below is tied to the activity
        // lifecycle and only receives updates while it is active.
        OrderTimingViewModel orderTimingViewModel = new ViewModelProvider(this).get(OrderTimingViewModel.class);
        orderTimingViewModel.getLoadStoreProfile().observe(this, status -> handleStoreProfileStatus(status));
        orderTimingViewModel.loadStoreProfile(mSession);
    }

    public static void onStoreProfileStatus(OrderTimingActivity activity, LoadingDataStatus status) {
        activity.handleStoreProfileStatus(status);
    }

    /**
     * IN_PROGRESS shows the spinner, SUCCESS rebuilds the views from the freshly loaded profile,
     * and any other status just hides the spinner and keeps the views as they were.
     */
    private void handleStoreProfileStatus(LoadingDataStatus status) {
        if (status == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else if (status == LoadingDataStatus.SUCCESS) {
            hideLoading();
            LogUtil.d(TAG, "Store Load Success: refreshing views");
            setUpViews();
        } else {
            hideLoading();
            LogUtil.d(TAG, "Store Load Failed: Not refreshing views");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String asOfTime = mSession.getStoreProfile().getStoreAsOfTime();
        // Views are rebuilt only when the as-of time differs, ignoring case, so coming back to the
        // screen with an unchanged profile keeps the fragment already shown.
        if (!StringUtil.equalsIgnoreCase(mStoreAsOfTime, asOfTime)) {
            mStoreAsOfTime = asOfTime;
            setUpViews();
        }

        Analytics.trackPageView(new Analytics.Builder("Order Timing", "/order_timing")
                .group("Future Order")
                .build()
        );
    }

    private void setUpViews() {
        TextView storeClosedTextView = getViewById(R.id.order_timing_tv_store_closed);
        StoreInfoView storeInfoView = getViewById(R.id.order_timing_cv_store_info);

        // This runs first because it also sets the closed-store text when the feature is off,
        // before the visibility below is decided.
        boolean isFutureOrderEnabled = checkFutureOrderEnabled(storeClosedTextView);
        // Set visibility of store closed message and show fragment on future eligible orders
        if (!StoreUtil.isStoreAcceptingOrdersCurrently(mSession.getOrderData().getServiceMethod(), mSession.getStoreProfile())
                || !isFutureOrderEnabled) {
            // The message is shown here and hidden when the store is accepting orders.
            storeClosedTextView.setVisibility(View.VISIBLE);
        } else {
            storeClosedTextView.setVisibility(View.GONE);
        }
        if (isFutureOrderEnabled) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace rather than add, so repeated setUpViews calls leave a single fragment in the
            // container.
            transaction.replace(R.id.order_timing_fragment_container, new OrderTimingFragment());
            transaction.commit();
        }

        storeInfoView.setStoreInfo(mSession.getStoreProfile());
    }

    /**
     * Returns the remote feature flag and, only when it is off, swaps in the message for a closed
     * store with future ordering disabled.
     */
    private boolean checkFutureOrderEnabled(TextView storeClosedTextView) {
        if (!Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FUTURE_ORDER, true)) {
            storeClosedTextView.setText(R.string.disable_future_order_closed_store_msg);
            return false;
        }

        return true;
    }

    @Override
    public void onUseFutureOrderingClicked(String orderTime) {
        // The order time is updated before anything else so that the analytics call and any screen
        // opened afterwards see the chosen time.
        mOrderHelper.updateOrderTime(orderTime);

        // Falls back to an empty address type when there is no current delivery address.
        String addressType = "";
        if (mSession.getCurrentDeliveryAddress() != null) {
            addressType = mSession.getCurrentDeliveryAddress().getAddressType();
        }
        AnalyticsUtil.postUseFutureTimeTap(orderTime, mSession.getStoreProfile().getStoreAsOfTime(), mSession.getStoreProfile().getStoreId(),
                mOrderHelper.getServiceMethod().name(), addressType);
        // Tells a caller started for a result that a future time was chosen.
        setResult(RESULT_FIRST_USER);
        // Pending actions are checked in a fixed order: the two deep-link actions first, then the
        // coupons, coupon and category push actions; only the first match runs.
        if (mDeepLinkManager.containsAction(1)) {
            DeepLinkActionHandler.getInstance().executePendingAction(1, this);
        } else if (mDeepLinkManager.containsAction(8)) {
            DeepLinkActionHandler.getInstance().executePendingAction(8, this);
        } else if (mMobilePushManager.containsAction("coupons")) {
            MobilePushUtil.Companion.openCouponsScreen(this);
            finish();
        } else if (mMobilePushManager.containsAction("coupon")) {
            MobilePushUtil.Companion.openCouponSelectedScreen(this, mSession.getPushNotificationParams().getString("couponCode"));
            finish();
        } else if (mMobilePushManager.containsAction("category")) {
            MobilePushUtil.Companion.openCategoryScreen(this, mSession);
            finish();
        } else {
            // With no pending action, the quick-link test decides the target: the control group
            // goes to the cart, experience B to the quick-link screen, and any other group to the
            // quick-link menu; each is opened with clear-top.
            if (Factory.remoteConfiguration.isControlExperience(mSession, ConfigABTestKey.TEST_QUICK_LINK)) {
                Intent intent = new Intent(this, CartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (Factory.remoteConfiguration.isUserOnThisTestExperience(mSession, ConfigABTestKey.TEST_QUICK_LINK, ABExperiences.B)) {
                QuickLinkActivity.Companion.openActivityWithClearTop(this);
            } else {
                QuickLinkActivity.Companion.openActivityMenuWithClearTop(this);
            }
            finish();
        }
    }
}
