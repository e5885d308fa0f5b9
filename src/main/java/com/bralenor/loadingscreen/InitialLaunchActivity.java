/*
 * Runs the launch screen: onCreate checks the network, starts background initialization in
 * InitialLaunchViewModel and subscribes InitialLaunchObserver instances whose kinds route each
 * LiveData to a private handler through the static bridges at the end. Initialization success
 * stores any auto-tracker order and, unless an upgrade is recommended, calls handleAppInitSuccess,
 * which sets mLoaderTaskDoneForHomeScreen; onLoadingComplete does nothing until that flag is set.
 * Past that gate it routes to the tracker, a pending category deep link, or the home flow driven
 * by the nav_app extra, then finishes. Alert dialogs report their buttons back through the
 * SimpleAlertDialog listener callbacks.
 */
package com.bralenor.loadingscreen;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import com.bralenor.analytics.AnalyticsShortcuts;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.bralenor.activities.MobilePushFlowActivity;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.CCPAHelperKt;
import com.bralenor.android.sdk.common.AmazonUtil;
import com.bralenor.android.sdk.common.ConnectionUtilProvider;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.animation.FadeInOutAnimation;
import com.bralenor.common.kt.BaseActivity;
import com.bralenor.common.kt.model.LoadingDataStatus;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.deeplink.actions.DeepLinkActionHandler;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.factory.Factory;
import com.bralenor.handlers.SessionTimeOutHandler;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.loadingscreen.viewmodel.InitialLaunchViewModel;
import com.bralenor.mobilepush.MobilePushManager;
import com.bralenor.mobilepush.MobilePushUtil;
import com.bralenor.model.TrackerInfo;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.tracker.viewmodel.TargetOffersViewModel;
import com.bralenor.tracking.providers.AppsFlyerAnalyticsProcessor;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.BuildConfigUtil;
import com.bralenor.utils.ConfigUtil;
import com.bralenor.utils.PermissionUtil;
import com.vallerel.R;

import ia.DataCollector;
import ia.LocationConfig;

import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.lifecycle.ViewModelProvider;

public class InitialLaunchActivity extends BaseActivity implements SimpleAlertDialog.OnAlertDialogListener {

  /**
   * Duration passed to the welcome text fade animation, in milliseconds.
   */
  private static final int ONE_SECOND = 1000;
  private static final String TAG = InitialLaunchActivity.class.getSimpleName();
  private static final String LANDING_PAGE_URL_MX = "https://www.landing-mx.example/";
  private static final String LANDING_PAGE_URL_CO = "https://www.landing-co.example/";

  /**
   * Store link built from the package name in onCreate; the positive button of each upgrade alert
   * opens it.
   */
  private Uri mMarketURI;
  /**
   * Set by handleAutoTrackerStatus when initialization succeeds; when non-null, onLoadingComplete
   * opens the tracker instead of the home routing.
   */
  private TrackerOrderStatus mAutoTrackerStatus;
  private FadeInOutAnimation mFadeInOutAnimation;
  private TargetOffersViewModel targetOffersViewModel = new TargetOffersViewModel();
  /**
   * Set by the startActivity override so onPause can tell leaving for another screen from being
   * sent to the background.
   */
  private boolean mTransitionDueNavigation;
  private InitialLaunchViewModel mViewModel;

  /**
   * Gate for onLoadingComplete, set only in handleAppInitSuccess, so emissions of the
   * loading-complete LiveData cannot navigate before initialization and any recommended-upgrade
   * prompt are handled.
   */
  private boolean mLoaderTaskDoneForHomeScreen;

  /**
   * Override to disable network availability check
   */
  @Override
  protected boolean autoCheckNetworkConnection() {
    // onCreate runs its own network check so it can show the NO_NETWORK alert, whose neutral
    // button finishes the activity.
    return false;
  }

  @Override
  @Nullable
  protected ApplicationConfiguration getApplicationConfiguration() {
    //Empty default
    return new ApplicationConfiguration();
  }

  /**
   * Unlike getBundleFromData, copies every query parameter as a string extra, then runs the home
   * routing with these extras instead of the intent's.
   */
  public void handleDeepLinkFromBranch(Uri deepLinkData) {
    Bundle extras = new Bundle();
    for (String key : deepLinkData.getQueryParameterNames()) {
      extras.putString(key, deepLinkData.getQueryParameter(key));
    }
    navigateToHomeScreen(extras);
  }

  private void navigateToHomeScreen() {
    Bundle extras = getIntent().getExtras();
    processNavigateToHomeScreen(extras);
  }

  private void navigateToHomeScreen(Bundle extras) {
    processNavigateToHomeScreen(extras);
  }

  @Override
  protected void onAfterViews() {
    setContentView(R.layout.acitivity_initial_launch);
    // Tints the spinner's indeterminate drawable with the white colour resource using MULTIPLY
    // mode.
    ProgressBar mProgressBar = findViewById(R.id.initial_loading_pb_spinner);
    mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,
        R.color.white), PorterDuff.Mode.MULTIPLY);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupUseButton();
    postDeviceAnalyticsEvents();

    mViewModel = new ViewModelProvider(this).get(InitialLaunchViewModel.class);

    // When started on top of other activities in its task without a URI, the screen closes at once
    // instead of running the launch flow; launches carrying data still proceed.
    if (!isTaskRoot() && getIntent().getData() == null) {
      finish();
      return;
    }

    AppsFlyerAnalyticsProcessor.Companion.getInstance()
        .sendPushNotificationData(this);

    mMarketURI = AmazonUtil.getParsedMarketURI(getPackageName());

    // Check for a network connection before processing further
    if (!ConnectionUtilProvider.getInstance().getConnectionUtil().isNetworkAvailable(this)) {
      // Code 0 shows the NO_NETWORK alert; returning here leaves initialization, the observers and
      // the welcome animation unstarted.
      clearLoadingAndShowAlertDialog(0);
      return;
    }

    mViewModel.initializeAppDataInBG(this, getSession(), getIntent());

    // Observers attach after initialization starts; LiveData delivers its latest value when an
    // observer becomes active, so results set in the meantime still arrive.
    targetOffersViewModel.getPersonalCouponsLoading().observe(this, mTargetedOffersObserver);
    mViewModel.getDeeplinkFailureData().observe(this, mDeeplinkFailureObserver);
    mViewModel.getFatalConfigStatusData().observe(this, mFatalConfigObserver);
    mViewModel.getInitSuccessStateData().observe(this, mInitSuccessObserver);
    mViewModel.getLaunchDarklyLoadedLiveData().observe(this, pushNotificationTrackerObserver);

    // Each emission retries routing; onLoadingComplete returns early until handleAppInitSuccess
    // has run.
    mViewModel.getOnLoadingComplete().observe(
        this,
        completed -> onLoadingComplete()
    );

    startWelcomeTimer();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets onLoadingComplete, which reads getIntent, see the new URI
    // and its extras.
    setIntent(intent);
    handleIntent(intent);
  }

  @Override
  protected void onPause() {
    // Logs an interruption only when no startActivity call preceded the pause, for example when
    // the app is backgrounded during loading.
    if (!mTransitionDueNavigation) {
      AnalyticsShortcuts.trackEvent(
          "Splash Screen",
          "Loading Interrupted",
          "None",
          "None",
          "Background");
    }
    super.onPause();
  }

  @Override
  public void onSimpleAlertDismissed(AlertType alertType, @Nullable Object data) {
    //do nothing
  }

  @Override
  public void onSimpleAlertNegativeButtonClicked(AlertType alertType, @Nullable Object data) {
    switch (alertType) {
      case APP_FORCE_UPGRADE:
        // Declining a force upgrade continues into the app; when configuration allows one skip,
        // the stored preference makes the next force-upgrade alert use the
        // APP_FORCE_UPGRADE_SKIPPED type.
        if (getSession().getApplicationConfiguration().isSkipOneTimeUpgradeRequired()) {
          PreferenceProvider.getPreferencesHelper().setSkipOncePreference(true);
        }
        handleAppInitSuccess();
        break;
      case APP_UPGRADE_RECOMMENDED:
        handleAppInitSuccess();
        break;
      case APP_ORDER_UNAVAILABLE:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onSimpleAlertNeutralButtonClicked(AlertType alertType, @Nullable Object data) {
    switch (alertType) {
      case NO_NETWORK:
      case SERVER_CONNECTION_ERROR:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  public void onSimpleAlertPositiveButtonClicked(AlertType alertType, @Nullable Object data) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    switch (alertType) {
      // All three upgrade alerts open the store link from mMarketURI and close the launch screen.
      case APP_FORCE_UPGRADE_SKIPPED:
      case APP_FORCE_UPGRADE:
      case APP_UPGRADE_RECOMMENDED:
        intent.setData(mMarketURI);
        startActivity(intent);
        finish();
        break;
      case APP_ORDER_UNAVAILABLE:
        // openBrowser finishes the activity itself.
        openBrowser();

        break;
      default:
        break;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Each start triggers the view model's loading-complete step; routing still waits for
    // mLoaderTaskDoneForHomeScreen inside onLoadingComplete.
    mViewModel.onLoadingComplete();
  }

  private void processNavigateToHomeScreen(Bundle extras) {
    DeepLinkManager deepLinkManager = DeepLinkManager.getInstance();

    // A pending deep-link action with id 2 takes precedence over any push extras; the handler runs
    // it and the launch screen closes.
    if (deepLinkManager.containsAction(2)) {
      DeepLinkActionHandler.getInstance().executePendingActionKt(2, this);
      finish();
    } else if (extras != null) {
      // Routes by the nav_app extra, which handleIntent fills from a VIEW URI. Screens needing a
      // store open only when the session has a store profile, otherwise the push flow activity
      // opens; the category case always queues its action in MobilePushManager, the coupons case
      // only when there is no profile.
      if (extras.containsKey("nav_app") && extras.getString("nav_app") != null) {
        String navApp = extras.getString("nav_app");
        Objects.requireNonNull(navApp);
        switch (navApp) {
          case "serviceType":
            if (getSession().getStoreProfile() != null) {
              navigateToLanding();
            } else {
              MobilePushFlowActivity.Companion.openActivity(this);
            }
            break;
          case "category":
            getSession().setPushNotificationParams(extras);
            MobilePushManager.Companion.getInstance().addAction("category");
            if (getSession().getStoreProfile() != null) {
              MobilePushUtil.Companion.openCategoryScreen(this, getSession());
            } else {
              MobilePushFlowActivity.Companion.openActivity(this);
            }
            break;
          // HomeActivity is opened for the coupon only when a couponCode extra exists, after the
          // session stores the extras.
          case "coupon":
            if (extras.getString("couponCode") != null) {
              getSession().setPushNotificationParams(extras);
              MobilePushManager.Companion.getInstance().addAction("coupon");
              HomeActivity.openActivityFromInitialLaunchPushNotification(this, "coupon");
            }
            break;
          case "coupons":
            if (getSession().getStoreProfile() != null) {
              MobilePushUtil.Companion.openCouponsScreen(this);
            } else {
              MobilePushManager.Companion.getInstance().addAction("coupons");
              MobilePushFlowActivity.Companion.openActivity(this);
            }
            break;
          // Unrecognised nav_app values fall back to the landing screen.
          default:
            navigateToLanding();
            break;
        }
        // Each nav_app branch ends here, whether or not it started another screen.
        finish();
      } else {
        // A missing or null nav_app, like having no extras at all, goes straight to the landing
        // screen.
        navigateToLanding();
      }
    } else {
      navigateToLanding();
    }
  }

  private void setupUseButton() {
    CCPAHelperKt.ccpaButtonMerchantTrackIntent(
        this,
        getIntent(),
        ((useCase, exception) -> ignoreSetupUseButtonError(useCase, exception))
    );
  }

  private static void ignoreSetupUseButtonError(Intent useCase, Throwable exception) {
    // Errors from the CCPA tracking call are ignored
  }

  /**
   * Only ACTION_VIEW intents with a URI change: the selected query parameters are merged into this
   * same intent's extras, which the home routing later reads.
   */
  private void handleIntent(Intent intent) {
    String action = intent.getAction();
    final Uri data = intent.getData();

    if (Intent.ACTION_VIEW.equals(action) && data != null) {
      Bundle extras = getBundleFromData(data);
      intent.putExtras(extras);
    }
  }

  @NonNull
  private static Bundle getBundleFromData(Uri data) {
    // Copies only nav_app, couponCode, categoryCode, ordtype and storeid, skipping absent ones;
    // for example ?nav_app=coupon&couponCode=X1&utm=a yields a bundle holding just nav_app and
    // couponCode.
    final String navApp = data.getQueryParameter("nav_app");
    final Bundle extras = new Bundle();

    if (navApp != null) {
      extras.putString("nav_app", navApp);
    }

    final String couponCode = data.getQueryParameter("couponCode");
    if (couponCode != null) {
      extras.putString("couponCode", couponCode);
    }

    final String categoryCode = data.getQueryParameter("categoryCode");
    if (categoryCode != null) {
      extras.putString("categoryCode", categoryCode);
    }

    final String orderType = data.getQueryParameter("ordtype");
    if (orderType != null) {
      extras.putString("ordtype", orderType);
    }

    final String storeId = data.getQueryParameter("storeid");
    if (storeId != null) {
      extras.putString("storeid", storeId);
    }

    return extras;
  }

  private void initializeKount() {
    // Configures the DataCollector singleton with this context and location collection; debug
    // builds use environment 1 with debug output, other builds environment 2.
    DataCollector mKount = DataCollector.getInstance();
    mKount.setContext(this);
    mKount.setMerchant();
    mKount.setLocationCollectorConfig(LocationConfig.COLLECT);

    if (BuildConfigUtil.isDebugMode()) {
      mKount.setEnvironment(1);
      mKount.setDebug(Boolean.TRUE);
    } else {
      mKount.setEnvironment(2);
    }
  }

  /**
   * If no app can handle the landing page intent, the error is logged and background
   * initialization restarts with a null intent.
   */
  private void openBrowserOrInitialize(Uri data) {
    try {
      openBrowser();
    } catch (ActivityNotFoundException afe) {
      LogUtil.e(TAG, "No browser found", afe);
      mViewModel.initializeAppDataInBG(this, getSession(), null);
    }
  }

  private void updateLoadingState(LoadingDataStatus loadingDataStatus) {
    // Driven by the personal coupons loading state: the spinner shows while loading and hides on
    // success or failure; other states leave it unchanged.
    switch (loadingDataStatus) {
      case IN_PROGRESS:
        showLoading();
        break;
      case SUCCESS:
      case FAILED:
        hideLoading();
        break;
      default:
        break;
    }
  }

  private void handleAutoTrackerStatus(@NonNull TrackerOrderStatus orderStatus) {
    // Stored before the upgrade check so it survives the recommended-upgrade alert; that alert's
    // negative button calls handleAppInitSuccess, and routing then uses this status.
    mAutoTrackerStatus = orderStatus;
    if (getSession().getApplicationConfiguration().isUpgradeRecommended()) {
      clearLoadingAndShowAlertDialog(5);
    } else {
      // Personal coupons load only on this path, keyed by the device's Android ID.
      targetOffersViewModel.loadPersonalCoupons(getSession(),
          Factory.appManager.getAndroidId());
      handleAppInitSuccess();
    }
  }

  private void handleTrackerRoute(Pair intent) {
    // A true second value takes the store-unavailable path (code 1); otherwise the first supplies
    // the tracker extras.
    if ((Boolean) intent.getSecond()) {
      clearLoadingAndShowAlertDialog(1);
    } else {
      startActivity(new Intent(this, TrackerActivity.class).putExtras((Bundle) intent.getFirst()));
      finish();
    }
  }

  private void handleLoadingFinished(Boolean isForced) {
    onLoadingComplete();
  }

  private void onLoadingComplete() {
    if (!mLoaderTaskDoneForHomeScreen) {
      return;
    }
    // Past the gate, the session timer starts and, when configuration enables it, the device data
    // collector is set up before any navigation.
    SessionTimeOutHandler.getInstance().startSessionTimer();

    if (getSession().getApplicationConfiguration().isCountEnabled()) {
      initializeKount();
    }
    handleIntent(getIntent());

    // Priority order: an auto-tracker order first, then a pending deep-link action 16 for a
    // category, then the home routing.
    if (mAutoTrackerStatus != null) {
      navigateToTracker(mAutoTrackerStatus);
    } else {
      DeepLinkManager deepLinkManager = DeepLinkManager.getInstance();
      if (deepLinkManager.containsAction(16)) {
        navigateToCategory();
      } else {
        navigateToHomeScreen();
      }
    }
  }

  private void navigateToCategory() {
    DeepLinkActionHandler.getInstance().executePendingActionKt(16, this);
    finish();
  }

  private void navigateToLanding() {
    HomeActivity.openActivityFromInitialLaunch(this);
    finish();
  }

  private void navigateToTracker(TrackerOrderStatus trackerOrderStatus) {
    final TrackerInfo trackerInfo = new TrackerInfo(
        trackerOrderStatus.getOrderKey(),
        trackerOrderStatus.getStoreId(),
        trackerOrderStatus.getPulseOrderGuid(),
        trackerOrderStatus.getServiceMethod()
    );
    startActivity(
        new TrackerActivity.IntentBuilder(this, trackerInfo)
            .putTrackerOrderStatus(trackerOrderStatus)
            .build()
    );
    finish();
  }

  private void openBrowser() {
    // Chooses the Colombian or Mexican landing page by market; setDataAndType replaces the data
    // set just above and adds the text/html type.
    Uri marketURI = Uri.parse(AlseaUtils.Companion.isAlseaColombia() ? LANDING_PAGE_URL_CO : LANDING_PAGE_URL_MX);

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(marketURI);
    intent.setDataAndType(marketURI, "text/html");
    // Goes through the startActivity override, so onPause logs no interruption; with no handler
    // this throws ActivityNotFoundException, which openBrowserOrInitialize catches.
    startActivity(intent);
    finish();
  }

  private void postDeviceAnalyticsEvents() {
    // Stays unknown when fine location was never requested; otherwise reports Granted or Denied
    // from the current grant.
    String locationPermission = "unknown";

    if (PermissionUtil.hasPermissionRequestedBefore(Manifest.permission.ACCESS_FINE_LOCATION)) {
      locationPermission = PermissionUtil.isLocationPermissionGranted(this) ? "Granted" : "Denied";
    }

    AnalyticsShortcuts.trackEvent(
        "Location Permission Status",
        locationPermission,
        "None",
        "None",
        "None"
    );
  }

  // 0: no network, 1: store unavailable, 3: order unavailable, 4: force upgrade, 5: upgrade recommended
  private void clearLoadingAndShowAlertDialog(int launcherId) {
    // Every code, including unlisted ones, hides the spinner and welcome text first.
    clearLoadingTimer();

    SimpleAlertDialog simpleAlertDialog = null;
    switch (launcherId) {
      case 4:
        String forceUpgradeMsg = getString(R.string.force_upgrade_message);
        if (PreferenceProvider.getPreferencesHelper().getSkipOncePreference()) {
          simpleAlertDialog = generateSimpleAlertDialog(
              AlertType.APP_FORCE_UPGRADE_SKIPPED, forceUpgradeMsg);
        } else {
          simpleAlertDialog = generateSimpleAlertDialog(
              AlertType.APP_FORCE_UPGRADE, forceUpgradeMsg);
        }
        break;
      case 5:
        simpleAlertDialog =
            generateSimpleAlertDialog(
                AlertType.APP_UPGRADE_RECOMMENDED, ConfigUtil.getUpgradeMessage(getSession()));
        break;
      case 3:
        simpleAlertDialog =
            generateSimpleAlertDialog(
                AlertType.APP_ORDER_UNAVAILABLE, ConfigUtil.getUpgradeMessage(getSession()));
        break;
      // Code 1 shows no dialog: it opens HomeActivity with CLEAR_TOP and STORE_UNAVAILABLE set,
      // without finishing this activity.
      case 1:
        Intent intent = new Intent(InitialLaunchActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("STORE_UNAVAILABLE", true);
        startActivity(intent);
        break;
      case 0:
        simpleAlertDialog = generateSimpleAlertDialog(AlertType.NO_NETWORK);
        Analytics.trackError("Splash Screen", "No Network Connection");
        break;
      default:
        break;
    }

    // Code 1 and unlisted codes leave the dialog null, so nothing shows; a shown dialog is
    // non-cancelable, so only its buttons, handled by the listener callbacks, close it.
    if (simpleAlertDialog != null) {
      simpleAlertDialog
          .setOnAlertDialogListener(this)
          .show(getSupportFragmentManager());
      simpleAlertDialog.setCancelable(false);
    }
  }

  // Hides the loading indicators and stops the welcome text animation
  private void clearLoadingTimer() {
    findViewById(R.id.initial_loading_pb_spinner).setVisibility(View.GONE);
    findViewById(R.id.initial_loading_tv_text).setVisibility(View.GONE);
    if (mFadeInOutAnimation != null) {
      mFadeInOutAnimation.stop();
    }
  }

  private void startWelcomeTimer() {
    TextView splashImageTextView = findViewById(R.id.initial_loading_tv_text);
    // Clears the text first; the animation then fades the welcome string in and out, with
    // ONE_SECOND as its duration.
    splashImageTextView.setText("");
    mFadeInOutAnimation = new FadeInOutAnimation(InitialLaunchActivity.this);
    mFadeInOutAnimation.startTextViewFadeInOut(
        splashImageTextView,
        getString(R.string.loading_welcome),
        null, ONE_SECOND);
  }


  private void handleAppInitSuccess() {
    // Setting the gate before calling onLoadingComplete is what lets routing proceed; the page
    // view is logged on every call.
    mLoaderTaskDoneForHomeScreen = true;
    AnalyticsShortcuts.trackPageView("Splash Screen", "/splash_screen");
    onLoadingComplete();
  }

  @Override
  public void startActivity(@NotNull Intent intent) {
    // Direct startActivity calls in this class, such as the tracker, the store link and the
    // browser, set this flag before leaving.
    mTransitionDueNavigation = true;
    super.startActivity(intent);
  }

  /**
   * Each kind selects an InitialLaunchObserver branch: 2 loading status, 1 deep link failure, 3
   * alert code, 4 auto-tracker status, 5 tracker route.
   */
  private final Observer mTargetedOffersObserver = new InitialLaunchObserver(this, 2);

  private final Observer mDeeplinkFailureObserver = new InitialLaunchObserver(this, 1);

  private final Observer mFatalConfigObserver = new InitialLaunchObserver(this, 3);

  private final Observer mInitSuccessObserver = new InitialLaunchObserver(this, 4);

  private final Observer pushNotificationTrackerObserver = new InitialLaunchObserver(this, 5);

  /**
   * Static bridges let InitialLaunchObserver, which holds only the activity reference, reach the
   * private handlers.
   */
  public static void onLoadingFinished(InitialLaunchActivity activity,
      Boolean isForced) {
    activity.handleLoadingFinished(isForced);
  }

  public static void onSetupUseButtonError(Intent useCase, Throwable exception) {
    ignoreSetupUseButtonError(useCase, exception);
  }

  public static void onDeepLinkFailed(InitialLaunchActivity activity,
      Uri data) {
    activity.openBrowserOrInitialize(data);
  }

  public static void showAlertDialog(InitialLaunchActivity activity,
      int launcherId) {
    activity.clearLoadingAndShowAlertDialog(launcherId);
  }

  public static void onLoadingStatusChanged(InitialLaunchActivity activity,
      LoadingDataStatus loadingDataStatus) {
    activity.updateLoadingState(loadingDataStatus);
  }

  public static void onTrackerRouteResolved(InitialLaunchActivity activity,
      Pair route) {
    activity.handleTrackerRoute(route);
  }

  public static void onAutoTrackerStatusChanged(InitialLaunchActivity activity,
      TrackerOrderStatus trackerOrderStatus) {
    activity.handleAutoTrackerStatus(trackerOrderStatus);
  }

}
