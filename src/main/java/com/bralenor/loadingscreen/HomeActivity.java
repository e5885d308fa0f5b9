/*
 * Runs the home screen: it hosts HomeFragment inside a drawer layout with a toolbar, a cart badge
 * and a chat-bot footer, and routes drawer, fragment and dialog callbacks to other screens or to
 * pages opened in a browser. onAfterViews wires two view models, adds the fragment and sets up the
 * views. On the Mexico and Colombia market checks it may hand the startup deep links and push
 * alert to a notification-permission callback. HomeViewModel looks for a recent order after
 * sign-in and opens the tracker when it finds one. SurveyViewModel loads order history and stores
 * the survey answer kept in status on the latest order, then opens the survey page and clears the
 * stored survey flag. onStart rebuilds the header, drawer, cart and toolbar from the session each
 * time.
 */
package com.bralenor.loadingscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bralenor.FlavorConsts;
import com.bralenor.activities.CartActivity;
import com.bralenor.activities.ClaimPointsWebActivity;
import com.bralenor.activities.LoginActivity;
import com.bralenor.activities.ProfileActivity;
import com.bralenor.activities.SettingsActivity;
import com.bralenor.activities.TextWebActivity;
import com.bralenor.activities.WebActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.HttpUtil;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.ccpa.view.activities.CCPAOptOutActivity;
import com.bralenor.common.kt.SessionBaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.config.ConfigKey;
import com.bralenor.config.PreferenceActivity;
import com.bralenor.coupon.homecoupon.HomeCouponFlowActivity;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.deeplink.actions.DeepLinkActionHandler;
import com.bralenor.deeplink.actions.DeepLinkNavigateToLocalCouponsAction;
import com.bralenor.dialogs.HighEngagement50OffDialog;
import com.bralenor.dialogs.HighEngagementWelcomeDialog;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.dialogs.SurveyDialog;
import com.bralenor.dialogs.viewmodel.SurveyViewModel;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerOrders;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.factory.Factory;
import com.bralenor.loadingscreen.fragment.HomeFragment;
import com.bralenor.loadingscreen.viewmodel.HomeViewModel;
import com.bralenor.mobilepush.MobilePushAnalyticsProcessor;
import com.bralenor.mobilepush.MobilePushShowDialog;
import com.bralenor.model.TrackerInfo;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.bralenor.quicklinks.QuickLinkActivity;
import com.bralenor.targetoffers.model.CobbReminder;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.ActivityUtilKt;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.ConfigUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.utils.ViewExtensionsKt;
import com.bralenor.views.custom.FontUtil;
import com.bralenor.bot.BotActivity;
import com.bralenor.views.home.FooterView;
import com.vallerel.R;
import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;

/**
 * Acts as the drawer's item listener, the fragment's listener (sign-in, contactless, chat-bot
 * visibility and margin), the 50-off dialog's listener and the survey dialog's listener, so all of
 * those callbacks land in this one activity.
 */
public class HomeActivity extends SessionBaseActivity implements NavigationView.OnNavigationItemSelectedListener, HomeFragment.Listener, HighEngagement50OffDialog.Listener, SurveyDialog.SurveyDialogListener {

    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Boolean extra added by openActivityFromInitialLaunch; when it is present, onNewIntent
     * re-runs only the startup deep link checks.
     */
    private static final String EXTRA_FROM_INITIAL_LAUNCH = "EXTRA_FROM_INITIAL_LAUNCH";
    /**
     * Boolean extra added by openActivityNewOrder; onNewIntent opens the new-order view when it is
     * true, and checks it before the other two extras.
     */
    private static final String EXTRA_NEW_ORDER = "com.bralenor.intent.extra.NEW_ORDER";

    /**
     * Only the presence of this string extra matters; the order type, store id and coupon code
     * shown in the push dialog are read from the session's push parameters.
     */
    private static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    /**
     * Read by showStoreUnavailableAlertIfNeeded, which removes it after showing the alert so that
     * a later call in the same instance does not show it again.
     */
    public static final String STORE_UNAVAILABLE = "STORE_UNAVAILABLE";

    private static final String GIFT_CARD_URL = "https://www.pizza.example/en/pages/giftcard/?utm_source=Android";
    /**
     * Passed through HttpUtil.getLocalizedUrl before it is opened, unlike the gift card page,
     * which is opened as written.
     */
    private static final String CUSTOMER_SUPPORT_URL = "https://www.pizza-mx.example/pages/services/customer-feedback";
    /**
     * Fallback used by goToLivingInBalance only when the configured balance URL is null or empty.
     */
    private static final String LIVING_IN_BALANCE_URL = "https://responsabilidad.pizza-mx.example/";

    /**
     * These pages belong to the drawer items that handleNavigationKillSwitches makes visible only
     * in the Colombia branch; each one is opened through AlseaUtils.Companion.goToURL.
     */
    private static final String DATA_PROCESSING_POLICY = "https://www.pizza-co.example/pages/data-processing-policy/";
    private static final String PAYMENTS_REVERSAL_URL = "http://reversionpagos.partner-co.example/reversion.aspx";
    private static final String PRIVACY_URL = "https://partner-co.example/avisoprivacidad.aspx";
    private static final String ALLERGEN_POLICY_URL = "http://alergenos.partner-co.example/alergenos.aspx";
    private static final String SUGGESTIONS_RECLAIMS_URL = "https://www.customer-service-co.example";
    private static final String OUR_MENU_URL = "http://menu.partner-co.example/Menu.aspx";
    private static final String OUR_STORE_DIRECTORY_URL = "http://menu.partner-co.example/Directorio.aspx";
    private static final String ALLIANCES_PROMOTIONS_URL = "http://www.partner-co.example/";
    private static final String CORPORATE_SALES_URL = "http://corporativo.partner-co.example/Convenios.aspx";
    private static final String ELECTRONIC_BILLING_URL = "https://billing-co.example";
    private static final String INDUSTR_COMMERCE_URL = "https://www.sic.gov.co/";
    private static final String ABOUT_PIZZA_URL = "https://www.pizza-co.example/about-pizza/";

    private DrawerLayout mDrawerLayout;
    private HomeFragment mHomeFragment;

    private HomeViewModel mHomeViewModel;
    /**
     * Read once in onAfterViews and passed to HomeFragment.newInstance; it is not refreshed later
     * in this class.
     */
    private boolean mIsFirstTimeUser;
    private LinearLayout mHeaderProfiledView;
    private LinearLayout mHeaderAnonymousView;
    /**
     * Set when the drawer's new-order item is tapped, to whether the customer has order history;
     * onDrawerClosed hides the chat bot while it is true and then resets it to false.
     */
    private  boolean mCreateNewOrderFromHamburger;
    private FooterView mFooterView;
    private SurveyViewModel surveyViewModel;
    /**
     * Survey page address, set by checkIfSurveyIsAnswered just before the survey dialog is shown
     * and opened later by openSurvey; until then it stays null.
     */
    private String url;
    /**
     * Created only in the Mexico and Colombia branch of onAfterViews, so it stays null elsewhere,
     * and onResume checks for that.
     */
    private NotificationPermissionDelegate delegate;

    /**
     * Holds "true" or "false" from the survey dialog's buttons; it is sent with updateOrder and
     * compared in onOrderStatusChanged, where a null value compares unequal.
     */
    private String status;

    @Override
    protected void onAfterViews() {
        // Clears the push processor's app-ready state before the screen builds; showLoading does
        // the same, and onHomeContentReady later enables in-app messages.
        MobilePushAnalyticsProcessor.Companion.getInstance().resetAppReady();
        mIsFirstTimeUser = CustomerUtil.isFirstTime();
        // Both view models are obtained and observed with this activity as the lifecycle owner, so
        // their results reach the handlers below only while the activity is started.
        setHomeViewModel();
        setupSurveyViewModel();
        setContentView(R.layout.activity_new_home);
        // replace leaves a single HomeFragment in the container, under HomeFragment.TAG;
        // mHomeFragment is the instance that the back, new-order and redeem paths call.
        mHomeFragment = HomeFragment.newInstance(mIsFirstTimeUser);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.new_home_fcv_fragment_container, mHomeFragment, HomeFragment.TAG);
        transaction.commit();

        // The toolbar is set up first because the later steps call getSupportActionBar. The footer
        // is looked up after the drawer, and showChatBotButton ignores calls made before it is
        // assigned.
        setUpToolbar();
        setUpNavigationDrawer();
        mFooterView = findViewById(R.id.activity_home_footer_view);
        // Opens the chat bot with the current session and the "Home Page" source label.
        mFooterView.getDomButton().setButtonOnClickListener(v -> BotActivity.openActivity(this, getSession(), "Home Page"));
        // Shows at most one engagement dialog on launch; handleLoginSuccess posts this same call
        // again after a sign-in.
        setUpHighEngagement();

        if ((AlseaUtils.Companion.isAlseaMexico() || AlseaUtils.Companion.isAlseaColombia())) {
            // The callback, runStartupDeepLinksAndPushCheck, repeats the steps below and also runs
            // checkPushNotificationPermission, which the direct path here does not run.
            delegate = new NotificationPermissionDelegate(this, this::runStartupDeepLinksAndPushCheck);
            if (delegate.showingNotificationPermission()) return;
        }


        // Runs here only when the notification permission prompt was not shown above. Otherwise
        // the delegate's callback shows this alert and runs verifyPushNotifications.
        showStoreUnavailableAlertIfNeeded();

        // Order matters: the unavailable-store alert comes first, then the deep link actions, then
        // the push dialog read from the launching intent.
        handleBranchIODeepLinksIfExists();
        verifyPushNotifications();
    }

    /**
     * Shows the store-unavailable alert and logs an error event when the launching intent carries
     * the flag. Clearing the extra afterwards makes the method a no-op on any later call from the
     * same intent.
     */
    private void showStoreUnavailableAlertIfNeeded() {
        if (getIntent().getBooleanExtra(STORE_UNAVAILABLE, false)) {
            SimpleAlertDialog dialog = generateSimpleAlertDialog(AlertType.STORE_UNAVAILABLE);
            dialog.show(getSupportFragmentManager());
            Analytics.trackError("Splash Screen", "Pizza Brand Unavailable");
            getIntent().removeExtra(STORE_UNAVAILABLE);
        }
    }


    // After a sign-in, shows the high engagement dialogs and checks for recent orders to auto-track.
    private void handleLoginSuccess() {
        // When auto-tracking is off, this return also skips the engagement dialogs, not only the
        // order check.
        if (!getSession().getApplicationConfiguration().isAutoTrackingEnabled()) {
            return;
        }
        // Posted to the main looper, so the dialogs are shown after onActivityResult has returned
        // rather than inside it.
        new Handler().post(() -> setUpHighEngagement());
        LogUtil.d(TAG, "--- handleLoginSuccess, User signed in");

        // The answer comes back through getCheckOrdersStatus to onCheckOrdersStatusChanged, which
        // shows loading while it is in progress and otherwise calls the overload below.
        mHomeViewModel.checkOrdersPlacedInLastTwoHours(getSession());
    }

    //this method executes that action when there is an order.
    private void handleLoginSuccess(TrackerOrderStatus trackerOrderStatus) {
        // Always clears the loading state that the IN_PROGRESS status turned on, whether or not an
        // order was found.
        hideLoading();
        if (trackerOrderStatus == null) {
            // no orders to track
            LogUtil.d(TAG, "--- handleLoginSuccess, No orders found to auto-track");
            return;
        }

        LogUtil.d(TAG, "--- handleLoginSuccess, found an active order navigating to tacker");
        // The tracker screen gets the order key, store id, pulse order GUID and service method,
        // and also the full status object through putTrackerOrderStatus.
        TrackerInfo trackerInfo = new TrackerInfo(trackerOrderStatus.getOrderKey(),
                trackerOrderStatus.getStoreId(),
                trackerOrderStatus.getPulseOrderGuid(),
                trackerOrderStatus.getServiceMethod());
        startActivity(new TrackerActivity.IntentBuilder(HomeActivity.this,
                trackerInfo)
                .putTrackerOrderStatus(trackerOrderStatus)
                .build());
    }

    /**
     * Shows the survey dialog only when the "survey_key" flag is true and
     * AlseaUtils.isSurveyAnswered accepts the stored order time; a missing time is read as 0.
     * onResume calls this for every authorized customer, so the dialog can come back on each
     * resume until clearPreferences deletes the file.
     */
    private void checkIfSurveyIsAnswered(){
        SharedPreferences sharedPreferences =getSharedPreferences("survey_preferences", Context.MODE_PRIVATE);
        if(sharedPreferences.getBoolean("survey_key",false)){
            if(AlseaUtils.isSurveyAnswered(sharedPreferences.getLong("order_time_key",0))){
                // url has to be set before the dialog, because a positive answer eventually ends
                // in openSurvey, which opens whatever url holds.
                url = AlseaUtils.getUrlForSurvey(this);
                SurveyDialog.newInstance().show(getSupportFragmentManager());
            }
        }
    }

    /**
     * Acts only for profiled customers. It first registers their email with the push processor,
     * then reports whether the notification permission is granted.
     */
    private void checkPushNotificationPermission() {
        if (CustomerUtil.isProfiledCustomer(getSession())) {
            MobilePushAnalyticsProcessor.Companion.getInstance().setUserRegistrationSalesforceMkt(CustomerAgent.getCustomer(getSession()).getEmail());
            boolean enabled = ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            if (enabled) {
                MobilePushAnalyticsProcessor.Companion.getInstance().setPushNotificationsEnable();
            } else {
                disablePushNotification();
            }
        }
    }

    /**
     * Deletes the whole "survey_preferences" file, so the survey flag and the stored order time
     * are both gone and checkIfSurveyIsAnswered stops showing the dialog.
     */
    private void clearPreferences(){
        deleteSharedPreferences("survey_preferences");
    }

    private void disablePushNotification(){
        MobilePushAnalyticsProcessor.Companion.getInstance().setPushNotificationsDisable();
    }

    private void goToCCPAOptOut() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Do Not Sell My Info", "Tap").build());
        CCPAOptOutActivity.Companion.openActivity(this);
    }


    private void goToCustomerSupport() {
        ActivityUtilKt.openOnlyBrowserImplicitIntent(this, HttpUtil.getLocalizedUrl(CUSTOMER_SUPPORT_URL));
    }

    private void goToGiftCards() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Buy Gift Cards", "Tap").build());
        ActivityUtilKt.openOnlyBrowserImplicitIntent(this, GIFT_CARD_URL);
    }


    private void goToLivingInBalance() {
        String balanceURL = getSession().getApplicationConfiguration().getBalanceUrl();
        // A configured balance URL wins only when it is non-null and non-empty; for example, null
        // or "" opens LIVING_IN_BALANCE_URL instead.
        ActivityUtilKt.openOnlyBrowserImplicitIntent(this, !(balanceURL != null && !balanceURL.isEmpty()) ? LIVING_IN_BALANCE_URL : balanceURL);
    }

    /**
     * The drawer's coupons item lands here. With a store profile in the session it runs the
     * local-coupons deep link action directly; without one it opens the home coupon flow.
     */
    private void goToNewStoreLocator() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Coupons", "Tap").build());
        if (getSession().getStoreProfile() != null) {
            DeepLinkNavigateToLocalCouponsAction deepLinkActionToLocalCoupons = new DeepLinkNavigateToLocalCouponsAction();
            deepLinkActionToLocalCoupons.execute(this);
        } else {
            HomeCouponFlowActivity.Companion.openActivity(this);
        }
    }

    /**
     * Each check is independent, so more than one action could run in a single pass. Each action
     * first loads a keyword Uri into DeepLinkManager and then runs the pending action with its own
     * numeric code. Called from startup, from the permission callback and from onNewIntent.
     */
    private void handleBranchIODeepLinksIfExists() {
        // News Feed Push Notification Deeplink
        if (isNewsFeed()) {
            DeepLinkManager.getInstance().setup(Uri.parse("newsfeed"));
            DeepLinkActionHandler.getInstance().executePendingActionKt(11, this);
        }
        // Coupon Page Push Notification Deeplink
        if (isCouponPage()) {
            DeepLinkManager.getInstance().setup(Uri.parse("couponPage"));
            DeepLinkActionHandler.getInstance().executePendingActionKt(12, this);
        }
        // Rewards not enrolled Page Push Notification Deeplink
        if (isUnenrolledToPieceOfPie() && !DominosSDK.getManagerFactory().getCustomerManager(getSession()).isCustomerEnrolledInLoyalty()) {
            DeepLinkManager.getInstance().setup(Uri.parse("rewardsUnenrolled"));
            DeepLinkActionHandler.getInstance().executePendingActionKt(13, this);
        }
        // Rewards enrolled - Points Page Push Notification Deeplink
        if (isEnrolledToPieceOfPieWithPoints()) {
            DeepLinkManager.getInstance().setup(Uri.parse("enrolledWithPoints"));
            DeepLinkActionHandler.getInstance().executePendingActionKt(14, this);
        }
        // Rewards enrolled - Rewards section Page Push Notification Deeplink
        if (isEnrolledToPieceOfPieWithRewards()) {
            DeepLinkManager.getInstance().setup(Uri.parse("enrolledWithRewards"));
            DeepLinkActionHandler.getInstance().executePendingActionKt(15, this);
        }
        if(isCategoryPage()) {
            DeepLinkManager.getInstance().setup(Uri.parse("category"));
            DeepLinkActionHandler.getInstance().executePendingActionKt(16, this);
        }
    }

    // The deep link checks below, but the news feed's, are stubs that always return false.
    private boolean isUnenrolledToPieceOfPie() {
        return false;
    }

    private boolean isEnrolledToPieceOfPieWithPoints() {
        return false;
    }

    private boolean isEnrolledToPieceOfPieWithRewards() {
        return false;
    }

    /** The news-feed link (a push's) left its action for home. */
    private boolean isNewsFeed() {
        return DeepLinkManager.getInstance().containsAction(DeepLinkManager.TYPE_NEWSFEED);
    }

    private boolean isCouponPage() {
        return false;
    }

    private boolean isCategoryPage() {
        return false;
    }

    private void goToTracker() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Tracker", "Tap").build());
        // The tracker entry in the drawer logs its tap and then always opens the phone tracker
        // screen, whatever the order state.
        startActivity(PhoneTrackerActivity.Companion.newIntent(this));
    }

    /**
     * Sets drawer item visibility from remote config and the market checks; later calls win.
     * Customer support is shown when the remote flag is on, but the Mexico check then hides it in
     * every other market. In Mexico with the flag off, it keeps its menu-resource default.
     */
    private void handleNavigationKillSwitches(NavigationView navigationView) {

        if (Factory.remoteConfiguration.isFeatureEnabled(ConfigKey.FEATURE_CUSTOMER_SUPPORT_MENU_LINK)) {
            navigationView.getMenu()
                    .findItem(R.id.nav_customer_support)
                    .setVisible(true);
        }

        if (!AlseaUtils.Companion.isAlseaMexico()) {
            navigationView.getMenu()
                    .findItem(R.id.nav_customer_support)
                    .setVisible(false);
        }

        if (AlseaUtils.Companion.isAlseaMexico()) {
            navigationView.getMenu()
                    .findItem(R.id.nav_balance)
                    .setVisible(true);
        }

        // Gift cards and the Spanish item are hidden in every market by these two calls.
        navigationView.getMenu()
                .findItem(R.id.nav_gift_cars)
                .setVisible(false);

        navigationView.getMenu()
                .findItem(R.id.nav_spanish)
                .setVisible(false);

        // The Colombia branch turns on eleven page links, each matched to one URL constant in
        // onNavigationItemSelected.
        if (AlseaUtils.Companion.isAlseaColombia()) {
            navigationView.invalidate();

            navigationView.getMenu()
                    .findItem(R.id.nav_data_processing)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_payments_reversal)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_allergen_policy)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_suggestions_reclaims)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_our_menu)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_store_directory)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_alliances_promotions)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_corporate_sales)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_electronic_billing)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_industry_commerce)
                    .setVisible(true);

            navigationView.getMenu()
                    .findItem(R.id.nav_about_pizzas)
                    .setVisible(true);
        }
    }

    private void goToPizzaProfile() {
        // Skips login when the customer already holds the full-profile scope. Both branches share
        // one request code, so onActivityResult opens the profile after a login that returns
        // either success code.
        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, getSession())) {
            startActivityForResult(new Intent(HomeActivity.this, ProfileActivity.class), ActivityConstant.REQUEST_CODE_LOGIN_AND_GO_TO_PROFILE);
        } else {
            startActivityForResult(new Intent(HomeActivity.this, LoginActivity.class), ActivityConstant.REQUEST_CODE_LOGIN_AND_GO_TO_PROFILE);
        }
    }

    private void goToSettings() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Settings", "Tap").build());
        startActivity(new Intent(this, SettingsActivity.class));
    }


    /**
     * Callback given to NotificationPermissionDelegate, and the deferred form of the tail of
     * onAfterViews.
     */
    private void runStartupDeepLinksAndPushCheck() {
        showStoreUnavailableAlertIfNeeded();
        handleBranchIODeepLinksIfExists();
        checkPushNotificationPermission();
        verifyPushNotifications();
    }

    /**
     * The initial-launch extra on a new intent only re-runs the deep link checks, not the store
     * alert or the push dialog.
     */
    private void runDeepLinksOnNewIntent() {
        handleBranchIODeepLinksIfExists();
    }


    private void onCheckOrdersStatusChanged(Pair<LoadingDataStatus, TrackerOrderStatus> statusTrackerOrderStatusPair) {
        // Any status other than IN_PROGRESS, error included, goes to handleLoginSuccess, which
        // treats a null order as nothing to track.
        if (statusTrackerOrderStatusPair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            handleLoginSuccess(statusTrackerOrderStatusPair.getSecond());
        }
    }

    private void onCartButtonClick(View view) {
        returnToCart();
    }

    private void onNavHeaderClick(View view) {
        // Closes the drawer before navigating. A profiled customer goes to the profile, or to
        // login first if not authorized; anyone else gets the login screen tagged
        // "NavMenu_SignIn".
        mDrawerLayout.closeDrawers();
        if (CustomerUtil.isProfiledCustomer(getSession())) {
            Analytics.trackEvent(new Analytics.Builder("Hamburger", "Pizza Profile Header", "Tap").build());
            goToPizzaProfile();
        } else {
            Analytics.trackEvent(new Analytics.Builder("Hamburger", "Sign In Header", "Tap").build());
            startActivity(LoginActivity.getLoginActivityIntent(this, false, false, false, "NavMenu_SignIn"));
        }
    }

    /**
     * Long-pressing the logo or the toolbar opens the preferences screen; returning true consumes
     * the press so no click follows.
     */
    private boolean onToolbarLongClickOne(View view) {
        startActivity(new Intent(this, PreferenceActivity.class));
        return true;
    }

    private boolean onToolbarLongClickTwo(View view) {
        startActivity(new Intent(this, PreferenceActivity.class));
        return true;
    }

    private void onSignInButtonClick(View view) {
        Analytics.trackEvent(new Analytics.Builder("Home Page", "Sign-In Click", "Tap").build());
        // Shares the fragment's sign-in path, so its result comes back under
        // REQUEST_CODE_LOGIN_USER.
        onSignInClicked();
    }

    private void onJoinNowButtonClick(View view) {
        Analytics.trackEvent(new Analytics.Builder("Home Page", "Join Now Click", "Tap").build());
        LoyaltyInfoDialog loyaltyInfoDialog = LoyaltyInfoDialog.newInstance(LoyaltyInfoDialog.InfoType.REGISTER);
        // Targeting HomeFragment with request code 1 sends the dialog's result to the fragment
        // instead of this activity.
        loyaltyInfoDialog.setTargetFragment(mHomeFragment, 1);
        loyaltyInfoDialog.show(getSupportFragmentManager(), LoyaltyInfoDialog.TAG);
    }

    /** OBSERVERS **/

    private void onOrderHistoryStatusChanged(Pair<LoadingDataStatus, CustomerOrders> pair) {
        // On success with at least one order, the first order's id is sent with status; for
        // example, orders [A, B] update A. Loading stays on until onOrderStatusChanged. An empty
        // or null list, or an error, just hides loading.
        if (pair.getFirst() == LoadingDataStatus.SUCCESS) {
            if(pair.getSecond() != null && pair.getSecond().getCustomerOrders() != null && !pair.getSecond().getCustomerOrders().isEmpty()){
                surveyViewModel.updateOrder(pair.getSecond().getCustomerOrders().get(0).getId(),getSession(), status);
            } else {
                hideLoading();
            }
        } else if (pair.getFirst() == LoadingDataStatus.IN_PROGRESS) {
            showLoading();
        } else {
            hideLoading();
        }
    }
    /**
     * Loading is hidden for every status. Only a successful update clears the survey file, and it
     * opens the survey page only when the answer was "true".
     */
    private void onOrderStatusChanged(Pair<LoadingDataStatus, Void> pair){
        hideLoading();
        if (pair.getFirst() == LoadingDataStatus.SUCCESS) {
            if(Objects.equals(status, "true")){
                openSurvey();
            }
            clearPreferences();
        }
    }

    /**
     * Switches the drawer header between its profiled and anonymous layouts. The profiled title is
     * the first name upper-cased with Locale.US, so "ana" becomes "ANA" whatever the device
     * locale. A missing or empty name leaves the title as "".
     */
    private void onUpdateNavigationHeader(boolean isProfiledCustomer) {
        if (isProfiledCustomer) {
            mHeaderProfiledView.setVisibility(View.VISIBLE);
            mHeaderAnonymousView.setVisibility(View.GONE);

            String profiledTitle = "";

            TextView tvProfiledTitle = mHeaderProfiledView.findViewById(R.id.nav_header_tv_profiled_title);
            Customer customer = CustomerAgent.getCustomer(getSession());
            if (customer != null && customer.getFirstName() != null && !customer.getFirstName().isEmpty()) {
                String firstName = customer.getFirstName().toUpperCase(Locale.US);
                profiledTitle = getString(R.string.nav_header_profiled_title, firstName);
            }
            tvProfiledTitle.setText(profiledTitle);
        } else {
            mHeaderAnonymousView.setVisibility(View.VISIBLE);
            mHeaderProfiledView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onContactlessServiceClicked() {
        // The page address comes from ConfigUtil for the current session, and the intent is built
        // from the application context.
        Intent intent = new ClaimPointsWebActivity.IntentBuilder(getApplicationContext())
                .putUrl(ConfigUtil.getContactlessServiceUrl(getSession()))
                .build();
        startActivity(intent);
    }


    /**
     * All four openers set FLAG_ACTIVITY_CLEAR_TOP, which drops activities above an existing
     * HomeActivity in the task. They differ only in the extra they add, and onNewIntent tests
     * those extras.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    public static void openActivityFromInitialLaunch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_FROM_INITIAL_LAUNCH, true);
        context.startActivity(intent);
    }

    /**
     * pushNotification is stored only so onNewIntent and verifyPushNotifications can test for it;
     * the dialog content comes from the session.
     */
    public static void openActivityFromInitialLaunchPushNotification(Context context, String pushNotification) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PUSH_NOTIFICATION, pushNotification);
        context.startActivity(intent);
    }

    public static void openActivityNewOrder(Context context, boolean newOrder) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_NEW_ORDER, newOrder);
        context.startActivity(intent);
    }

    private void openSurvey() {
        // Opens the url captured by checkIfSurveyIsAnswered, with false as the third argument.
        WebActivity.openActivity(this, url, false);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Only an AuthorizedCustomer triggers the survey, permission and push checks; the
        // page-load event below is sent on every resume.
        Customer customer = CustomerAgent.getCustomer(getSession());
        if (customer instanceof AuthorizedCustomer) {
            checkIfSurveyIsAnswered();
            // The after-login flag is consumed once: the permission prompt is offered again when
            // the delegate exists, and the flag is reset so later resumes skip it.
            if (getSession().getAfterLogin()) {
                if (delegate != null) {
                    delegate.showingNotificationPermission();
                }
                getSession().setAfterLogin(false);
            }
            checkPushNotificationPermission();
        }

        sendPageLoadAnalyticsEvent();
    }


    @Override
    public void onBackPressed() {
        // Checked in order: an open drawer is closed and the chat bot shown. Then the fragment may
        // handle back itself, with only the analytics event sent here. A back stack deeper than
        // one pops normally. Otherwise customer details are cleared and the activity finishes.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            showChatBotButton(true);
        } else if (mHomeFragment.isBackNavigationRequired()) {
            sendPageLoadAnalyticsEvent();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            super.onBackPressed();
        } else {
            CustomerUtil.clearCustomerDetails(getSession());
            finish();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button opens the drawer and hides the footer and up indicator at
        // once, the same as onDrawerOpened does.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            handleShowingDomBotAndMenu(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_new_order) {
            Analytics.trackEvent(new Analytics.Builder("Hamburger", "Create A New Order", "Tap").build());
            // Records whether the customer has order history so that onDrawerClosed keeps the chat
            // bot hidden after this item.
            mCreateNewOrderFromHamburger = CustomerUtil.isCustomerWithOrderHistory(getSession());
            goToCreateNewOrder();
        } else if (item.getItemId() == R.id.nav_tracker) {
            goToTracker();
        } else if (item.getItemId() == R.id.nav_pizza_profile) {
            Analytics.trackEvent(new Analytics.Builder("Hamburger", "Pizza Profile", "Tap").build());
            goToPizzaProfile();
        } else if (item.getItemId() == R.id.nav_settings) {
            goToSettings();
        } else if (item.getItemId() == R.id.nav_spanish) {
            showSpanishDialog();
        } else if (item.getItemId() == R.id.nav_gift_cars) {
            goToGiftCards();
        } else if (item.getItemId() == R.id.nav_do_not_sell_info) {
            goToCCPAOptOut();
        } else if (item.getItemId() == R.id.nav_privacy) {
            showPrivacyPage();
        } else if (item.getItemId() == R.id.nav_legal) {
            showLegalPage();
        } else if (item.getItemId() == R.id.nav_coupons) {
            goToNewStoreLocator();
        } else if (item.getItemId() == R.id.nav_customer_support) {
            goToCustomerSupport();
        } else if (item.getItemId() == R.id.nav_balance) {
            goToLivingInBalance();
        } else if (item.getItemId() == R.id.nav_data_processing) {
            AlseaUtils.Companion.goToURL(DATA_PROCESSING_POLICY, this);
        } else if (item.getItemId() == R.id.nav_payments_reversal) {
            AlseaUtils.Companion.goToURL(PAYMENTS_REVERSAL_URL, this);
        } else if (item.getItemId() == R.id.nav_allergen_policy) {
            AlseaUtils.Companion.goToURL(ALLERGEN_POLICY_URL, this);
        } else if (item.getItemId() == R.id.nav_suggestions_reclaims) {
            AlseaUtils.Companion.goToURL(SUGGESTIONS_RECLAIMS_URL, this);
        } else if (item.getItemId() == R.id.nav_our_menu) {
            AlseaUtils.Companion.goToURL(OUR_MENU_URL, this);
        } else if (item.getItemId() == R.id.nav_store_directory) {
            AlseaUtils.Companion.goToURL(OUR_STORE_DIRECTORY_URL, this);
        } else if (item.getItemId() == R.id.nav_alliances_promotions) {
            AlseaUtils.Companion.goToURL(ALLIANCES_PROMOTIONS_URL, this);
        } else if (item.getItemId() == R.id.nav_corporate_sales) {
            AlseaUtils.Companion.goToURL(CORPORATE_SALES_URL, this);
        } else if (item.getItemId() == R.id.nav_electronic_billing) {
            AlseaUtils.Companion.goToURL(ELECTRONIC_BILLING_URL, this);
        } else if (item.getItemId() == R.id.nav_industry_commerce) {
            AlseaUtils.Companion.goToURL(INDUSTR_COMMERCE_URL, this);
        } else if (item.getItemId() == R.id.nav_about_pizzas) {
            AlseaUtils.Companion.goToURL(ABOUT_PIZZA_URL, this);
        }

        // The drawer closes after every item, matched or not; returning false means NavigationView
        // does not mark the item as selected.
        mDrawerLayout.closeDrawers();
        return false;
    }

    @Override
    protected void onSessionTimedOut() {
        // A session timeout here is only logged as an error event; no navigation happens.
        Analytics.trackError("Home Page", "Session Timed Out");
    }


    private void showLegalPage() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Legal", "Tap").build());
        TextWebActivity.openActivity(this, HttpUtil.getLocalizedUrl(getSession().getApplicationConfiguration().getLegalUrl()));
    }


    private void showPrivacyPage() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Privacy", "Tap").build());
        // The flavor privacy URL is read first, but the Colombia branch opens PRIVACY_URL
        // unlocalized instead; other markets get the flavor URL localized.
        String urlToShow = FlavorConsts.Companion.getPRIVACY_URL();
        if(AlseaUtils.Companion.isAlseaColombia()){
            TextWebActivity.openActivity(HomeActivity.this,PRIVACY_URL);
        } else {
            TextWebActivity.openActivity(HomeActivity.this, HttpUtil.getLocalizedUrl(urlToShow));
        }
    }

    private void showSpanishDialog() {
        Analytics.trackEvent(new Analytics.Builder("Hamburger", "Espanol", "Tap").build());
        Analytics.trackAlert("Home Page", "Spanish Information");
        SimpleAlertDialog simpleAlertDialog = generateSimpleAlertDialog(AlertType.DISPLAY_ESPANOL);
        simpleAlertDialog.show(getSupportFragmentManager());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_USER) {
            if (resultCode == ActivityConstant.RESULT_USER_AUTHENTICATION_SUCCESS) {
                startActivity(new Intent(this, ProfileActivity.class));
            } else if (resultCode == ActivityConstant.RESULT_USER_LOGGED_IN) {
                handleLoginSuccess();
            }
        } else if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_AND_GO_TO_PROFILE
                && (resultCode == ActivityConstant.RESULT_USER_LOGGED_IN
                || resultCode == ActivityConstant.RESULT_USER_AUTHENTICATION_SUCCESS)) {

            startActivity(new Intent(this, ProfileActivity.class));
        } else if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_AND_GO_TO_REWARDS
                && (resultCode == ActivityConstant.RESULT_USER_LOGGED_IN
                || resultCode == ActivityConstant.RESULT_USER_AUTHENTICATION_SUCCESS)) {
            // The rewards request opens the profile through its builder, which is told to navigate
            // to rewards.
            startActivity(new ProfileActivity.IntentBuilder(this).navigateToRewards().build());
        } else if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_AND_TRY_REDEEM_REWARDS
                && (resultCode == ActivityConstant.RESULT_USER_LOGGED_IN
                || resultCode == ActivityConstant.RESULT_USER_AUTHENTICATION_SUCCESS)) {

            boolean customerEnrolledInLoyalty = DominosSDK.getManagerFactory().getCustomerManager(getSession()).isCustomerEnrolledInLoyalty();
            if (customerEnrolledInLoyalty) {
                LoyaltyManager loyaltyManager = DominosSDK.getManagerFactory().getLoyaltyManager(getSession());
                int numberOfRemainingPoints = loyaltyManager.getNumberOfRemainingPoints();
                int numberOfBaseCouponPoints = loyaltyManager.getNumberOfBaseCouponPoints();
                // Redeems only when remaining points cover the base coupon cost, e.g. 120
                // remaining against 60 redeems, while 40 against 60 does nothing. The call is
                // posted so it runs after this callback returns.
                if (numberOfRemainingPoints >= numberOfBaseCouponPoints) {
                    new Handler().post(() -> tryRedeem());
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void tryRedeem() {
        // Redeeming is left entirely to the fragment's redeem button handler.
        mHomeFragment.onRedeemButtonClick();
    }


    @Override
    public void onSignInClicked() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // The result returns under REQUEST_CODE_LOGIN_USER and is sorted by onActivityResult.
        startActivityForResult(loginIntent, ActivityConstant.REQUEST_CODE_LOGIN_USER);
    }

    public void onHomeContentReady() {
        // Counterpart of the resetAppReady calls in onAfterViews and showLoading; it enables
        // in-app messages once the fragment reports its content is ready.
        MobilePushAnalyticsProcessor.Companion.getInstance().enableInAppMessages();
    }

    public void goToCreateNewOrder() {

        // The fragment decides whether a move to the new-order view is needed; if not, only the
        // drawer is closed.
        if (mHomeFragment.isNavigateToNewOrderRequired()) {
            mHomeFragment.goToCreateNewOrderView();
        } else {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public void showLoading() {
        // Resets the app-ready state before the base class shows the loading overlay, so in-app
        // messages wait for onHomeContentReady again.
        MobilePushAnalyticsProcessor.Companion.getInstance().resetAppReady();
        super.showLoading();
    }

    @Override
    public void handleShowingDomBotAndMenu(boolean showDomBot) {
        // One flag drives both the footer and the toolbar's up indicator, so hiding the bot also
        // hides the menu button.
        showChatBotButton(showDomBot);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showDomBot);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the first matching extra acts: new order, then initial launch, then push. The first
        // two are posted to the main looper. setIntent is not called, so getIntent still returns
        // the launching intent.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getBoolean(EXTRA_NEW_ORDER, false)) {
                new Handler().post(() -> goToCreateNewOrder());
            } else if (intent.getExtras().getBoolean(EXTRA_FROM_INITIAL_LAUNCH, false)) {
                new Handler().post(() -> runDeepLinksOnNewIntent());
            } else if (intent.getExtras().getString(PUSH_NOTIFICATION) != null) {
                // The push dialog is built only when the session holds push parameters, from their
                // "ordtype", "storeid" and "couponCode" entries.
                if (getSession().getPushNotificationParams() != null) {
                    MobilePushShowDialog dialog = new MobilePushShowDialog(
                            getSession().getPushNotificationParams().getString("ordtype"),
                            getSession().getPushNotificationParams().getString("storeid"),
                            getSession().getPushNotificationParams().getString("couponCode"));
                    dialog.showAlert(this);
                }
            }
        }
        super.onNewIntent(intent);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs any pending deep link action with code 0 after every resume.
        DeepLinkActionHandler.getInstance().executePendingActionKt(0, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so changes made in other screens to sign-in state, order history or
        // the cart show when the user returns here.
        onUpdateNavigationHeader(CustomerUtil.isProfiledCustomer(getSession()));
        updateNavigationDrawer();
        setUpCartButton();
        updateToolbar();
    }

    /**
     * Hides the cart container and its text image for an empty cart. Otherwise the badge shows the
     * quantity from OrderUtil, and parsing that text picks the accessibility string: "1" uses the
     * one-item text, while "2" or more uses the plural one.
     */
    private void setUpCartButton() {

        List<OrderProduct> orderProducts = getSession().getOrderProducts();

        RelativeLayout cartContainer = getViewById(R.id.activity_home_rl_toolbar_cart_container);
        ImageView imageFromButton = getViewById(R.id.activity_home_iv_toolbar_cart_text_cta);

        ViewExtensionsKt.markComponentAsButton(cartContainer);

        if (orderProducts.isEmpty()) {
            cartContainer.setVisibility(View.GONE);
            imageFromButton.setVisibility(View.GONE);
        } else {
            String quantity = OrderUtil.getAddedProductQuantity(getSession().getOrderProducts());

            TextView tvBadge = getViewById(R.id.activity_home_tv_toolbar_badge);
            tvBadge.setText(quantity);
            cartContainer.setVisibility(View.VISIBLE);
            cartContainer.setEnabled(true);
            cartContainer.setOnClickListener(this::onCartButtonClick);

            if(Integer.parseInt(quantity) < 2){
                cartContainer.setContentDescription(getString(R.string.one_item_in_cart_ally, quantity));
            } else {
                cartContainer.setContentDescription(getString(R.string.more_items_in_cart_ally, quantity));
            }
        }
    }

    private void setUpHighEngagement() {
        // Checked in priority order, each hit returning: the 50-off dialog, then the Cobb
        // reminder, then the welcome modal. At most one is shown per call.
        boolean isI50offSubscriber = CustomerUtil.isShowHighEngagement50OffDialog(getSession());
        if (isI50offSubscriber) {
            new HighEngagement50OffDialog().show(getSupportFragmentManager(), "HighEngagement50OffDialog");
            return;
        }
        CobbReminder cobbReminder = CobbReminderDelegate.isDeviceOrCustomerEligibleForCobbReminder();
        if (cobbReminder != null) {
            // Constructing the delegate with this activity and the reminder is the only step taken
            // here; the returned object is not used again.
            CobbReminderDelegate cobbReminderDelegate = new CobbReminderDelegate(this, cobbReminder);
            return;
        }
        if (getSession().getShouldShowHighEngagementModal()) {
            new HighEngagementWelcomeDialog().show(getSupportFragmentManager(), "HighEngagementWelcomeDialog");
        }
    }

    private void updateToolbar() {

        // An anonymous customer in experience C gets the sign-in and join buttons in place of the
        // logo, with a zero right margin. Everyone else sees the logo with a 15dp margin, rounded
        // to pixels; for example, at density 2.0 that is 30px.
        if (!CustomerUtil.isProfiledCustomer(getSession()) && Factory.remoteConfiguration.isUserOnThisTestExperience(getSession(), ConfigABTestKey.TEST_LOYALTY_APP_ONBOARDING, ABExperiences.C)) {
            LinearLayout logoContainer = getViewById(R.id.activity_home_rl_toolbar_logo_container);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) logoContainer.getLayoutParams();
            layoutParams.rightMargin = 0;
            logoContainer.setLayoutParams(layoutParams);

            getViewById(R.id.activity_home_iv_toolbar_logo).setVisibility(View.GONE);
            getViewById(R.id.activity_home_btn_sign_in_button).setVisibility(View.VISIBLE);
            getViewById(R.id.activity_home_tv_or).setVisibility(View.VISIBLE);
            getViewById(R.id.activity_home_btn_join_now).setVisibility(View.VISIBLE);

        } else {
            LinearLayout logoContainer = getViewById(R.id.activity_home_rl_toolbar_logo_container);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) logoContainer.getLayoutParams();
            int displayMetrics = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
            layoutParams.rightMargin = displayMetrics;
            logoContainer.setLayoutParams(layoutParams);

            getViewById(R.id.activity_home_iv_toolbar_logo).setVisibility(View.VISIBLE);
            getViewById(R.id.activity_home_btn_sign_in_button).setVisibility(View.GONE);
            getViewById(R.id.activity_home_tv_or).setVisibility(View.GONE);
            getViewById(R.id.activity_home_btn_join_now).setVisibility(View.GONE);
        }
    }

    private void setHomeViewModel() {
        // Scoped to this activity, so the same view model survives configuration changes and its
        // observer is attached again on recreation.
        mHomeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mHomeViewModel.getCheckOrdersStatus().observe(this, this::onCheckOrdersStatusChanged);

    }

    private void setupSurveyViewModel(){
        surveyViewModel = new ViewModelProvider(this).get(SurveyViewModel.class);
        // Two observers make up the survey flow: order history first, then the result of updating
        // the latest order.
        surveyViewModel.getOrderHistoryStatus().observe(this, this::onOrderHistoryStatusChanged);
        surveyViewModel.getOrderStatus().observe(this,this::onOrderStatusChanged);
    }

    /**
     * The menu and the header come from two different NavigationView ids. Header index 0 supplies
     * the anonymous and profiled layouts, and its click container is wired only when it exists.
     */
    private void setUpNavigationDrawer() {
        mDrawerLayout = findViewById(R.id.activity_home_drawer_layout);
        NavigationView navMenu = findViewById(R.id.activity_home_navigation_menu);
        navMenu.setNavigationItemSelectedListener(this);
        handleNavigationKillSwitches(navMenu);

        NavigationView navHeader = findViewById(R.id.activity_home_navigation_view);
        View header = navHeader.getHeaderView(0);
        mHeaderAnonymousView = header.findViewById(R.id.nav_header_ll_anonymous_view);
        mHeaderProfiledView = header.findViewById(R.id.nav_header_ll_profiled_view);


        com.bralenor.views.custom.TextView anonymousTitle = header.findViewById(R.id.nav_header_title);
        anonymousTitle.setText(LocalizationUtil.getStringFromLocale(this, R.string.nav_header_anonymous_title));

        TextView anonymousSubtitle = header.findViewById(R.id.nav_header_subtitle);
        anonymousSubtitle.setText(LocalizationUtil.getStringFromLocale(this, R.string.nav_header_anonymous_subtitle));

        LinearLayout navHeaderUserInfoContainer = header.findViewById(R.id.nav_header_ll_container);
        if (navHeaderUserInfoContainer != null) {
            navHeaderUserInfoContainer.setOnClickListener(this::onNavHeaderClick);
        }
        resizeMenuItems(navMenu.getMenu());
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@androidx.annotation.NonNull View drawerView) {
                // Opening the drawer hides the chat bot and the up indicator; closing it restores
                // them.
                Analytics.trackEvent(new Analytics.Builder("Home Page", "Hamburger Open", "Tap").build());
                handleShowingDomBotAndMenu(false);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                Analytics.trackEvent(new Analytics.Builder("Home Page", "Hamburger Close", "Tap").build());
                // After the new-order item the bot stays hidden; the flag is then cleared so the
                // next close shows it again.
                showChatBotButton(!mCreateNewOrderFromHamburger);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
                mCreateNewOrderFromHamburger = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    /**
     * Goes over top-level items only. Items use size 18, while the menu_bottom group gets 14 and
     * an extra 0.8 relative span before the font is applied.
     */
    private void resizeMenuItems(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int fontSize = 18;
            if (item.getGroupId() == R.id.menu_bottom) {
                fontSize = 14;
                updateBottomNavMenuItemSize(item);
            }
            FontUtil.applyDominosFontToMenuItem(this, fontSize, item);
        }
    }


    private void setUpToolbar() {
        Toolbar toolbar = getViewById(R.id.activity_home_toolbar);
        // Makes screen readers reach the home background video before the toolbar.
        toolbar.setAccessibilityTraversalAfter(R.id.fragment_new_home_vv_background_video);
        setSupportActionBar(toolbar);
        getViewById(R.id.activity_home_iv_toolbar_logo).setOnLongClickListener(this::onToolbarLongClickOne);
        toolbar.setOnLongClickListener(this::onToolbarLongClickTwo);
        // requireNonNull cannot fail here, because setSupportActionBar has just installed the
        // toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        getSupportActionBar().setHomeActionContentDescription(R.string.hamburger_menu_a11y);

        getViewById(R.id.activity_home_btn_sign_in_button).setOnClickListener(this::onSignInButtonClick);
        getViewById(R.id.activity_home_btn_join_now).setOnClickListener((this::onJoinNowButtonClick));

    }

    private void updateBottomNavMenuItemSize(MenuItem item) {
        // Shrinks the bottom menu item titles so they fit on the drawer.
        String title = String.valueOf(item.getTitle());
        SpannableString s = new SpannableString(title);
        // The span covers the whole title, from 0 to its length, at 0.8 times the size the item is
        // drawn with.
        s.setSpan(new RelativeSizeSpan(.80f), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        item.setTitle(s);
    }

    private void updateNavigationDrawer() {
        // The new-order item appears only for customers with order history; onStart re-evaluates
        // this on every start.
        boolean displayNewOrderItem = CustomerUtil.isCustomerWithOrderHistory(getSession());
        NavigationView navMenu = getViewById(R.id.activity_home_navigation_menu);
        navMenu.getMenu()
                .findItem(R.id.nav_new_order)
                .setVisible(displayNewOrderItem);
    }

    private void sendPageLoadAnalyticsEvent() {
        CustomerManager customerManager = DominosSDK.getManagerFactory().getCustomerManager(getSession());
        // Sends the home-page event with the easy-order data, the session and the loyalty
        // enrollment state.
        AnalyticsUtil.postHomePage(CustomerUtil.getEasyOrder(getSession()), getSession(), customerManager.isCustomerEnrolledInLoyalty());
    }

    private void showChatBotButton(boolean showChatBotButton) {
        // Guards the calls made before onAfterViews has looked up the footer.
        if (mFooterView == null) {
            return;
        }
        mFooterView.setVisibility(showChatBotButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDomBotBottomMargin(int bottomMarginPx) {
        if (mFooterView != null) {
            View domBotContainer = mFooterView.getDomButton();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) domBotContainer.getLayoutParams();
            params.bottomMargin = bottomMarginPx;
            domBotContainer.setLayoutParams(params);
        }
    }


    public void returnToCart() {
        Analytics.trackEvent(new Analytics.Builder("Home Page", "Cart", "Tap").build());

        // With the store open, everyone outside the quick-link control group goes to the
        // quick-link screen and the control group to the cart. A closed store sends everyone to
        // order timing.
        if (getSession().getStoreProfile().isOpen()) {
            boolean isControlExperience = Factory.remoteConfiguration.isControlExperience(getSession(), ConfigABTestKey.TEST_QUICK_LINK);
            if (!isControlExperience) {
                QuickLinkActivity.Companion.openActivity(this);
            } else {
                Intent intent = new Intent(this, CartActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, NewOrderTimingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onHighEngagementOrderNow() {
        // Opens the new-order view first, then applies the "MBR50" coupon deep link from the home
        // source.
        goToCreateNewOrder();
        DeepLinkManager.getInstance().setUpAndExecute("MBR50", DeepLinkManager.CouponDeeplinkFrom.HOME, null);
    }

    private void verifyPushNotifications(){
        // Reads the launching intent, not a later one; both the push extra and the session's push
        // parameters must be present before the dialog is built.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey(PUSH_NOTIFICATION) &&
                getSession().getPushNotificationParams() != null) {
            MobilePushShowDialog dialog = new MobilePushShowDialog(
                    getSession().getPushNotificationParams().getString("ordtype"),
                    getSession().getPushNotificationParams().getString("storeid"),
                    getSession().getPushNotificationParams().getString("couponCode"));
            dialog.showAlert(this);
        }
    }

    @Override
    public void onDialogPositiveClick(@NonNull SimpleAlertDialog dialog) {
        // Records the answer and starts the order-history load; the flow continues in
        // onOrderHistoryStatusChanged and onOrderStatusChanged.
        status = "true";
        surveyViewModel.getOrderHistoryData(getSession());
    }

    @Override
    public void onDialogNegativeClick(@NonNull SimpleAlertDialog dialog) {
        // The same flow as a positive answer, except the survey page is not opened at the end; the
        // survey file is still cleared.
        status ="false";
        surveyViewModel.getOrderHistoryData(getSession());
    }
}
