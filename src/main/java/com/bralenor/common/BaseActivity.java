package com.bralenor.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.mobile.Config;
import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.activities.CartActivity;
import com.bralenor.activities.LoginActivity;
import com.bralenor.activities.ProfileActivity;
import com.bralenor.activities.TextWebActivity;
import com.bralenor.analytics.AnalyticsUtil;
import com.bralenor.android.sdk.common.ConnectionUtilProvider;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.common.kt.ActivityHelperKt;
import com.bralenor.config.ABExperiences;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.dialogs.CircularProgressDialog;
import com.bralenor.dialogs.GeneralAlertDialog;
import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.handlers.SessionTimeOutHandler;
import com.bralenor.handlers.SessionTimeOutInterface;
import com.bralenor.helper.DomProductHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.loadingscreen.HomeActivity;
import com.bralenor.mobilepush.MobilePushManager;
import com.bralenor.model.AlertInfo;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.bralenor.quicklinks.QuickLinkActivity;
import com.bralenor.utils.ActivityConstant;
import com.bralenor.utils.AlertHelper;
import com.bralenor.utils.AlertType;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.PermissionUtil;
import com.bralenor.views.SignInView;
import com.bralenor.views.ToolBarView;
import com.bralenor.views.custom.FontUtil;
import com.vallerel.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

import com.bralenor.analytics.AnalyticsShortcuts;

public abstract class BaseActivity extends AppCompatActivity
        implements ActivityInterface, SessionTimeOutInterface, SimpleAlertDialog.OnAlertDialogListener, SignInView.SignInClickListener {

    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Shared by the permission request and the app details settings launch.
     */
    protected static final int REQUEST_PERMISSION = 0;
    private PermissionListener mPermissionListener;
    private Toast mToast;
    private Dialog mProgressDialog;
    private boolean mVisible = false;
    private String mPermission;
    protected MobileAppSession mSession;
    protected MenuHelper mMenuHelper;
    protected OrderHelper mOrderHelper;
    protected DeepLinkManager mDeepLinkManager;
    protected DomProductHelper mNinaHelper;
    protected MobilePushManager mMobilePushManager;
    /**
     * Name of the preferences file that holds the session expiry time.
     */
    public static final String TIME_LOGING = "time_loging";
    /**
     * Key under which the expiry is stored, in epoch milliseconds.
     */
    public static final String SAVED_TIME_LOGING = "saved_time_logIn";
    protected boolean mTransitionDueNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout is set through super because this class's own setContentView overloads
        // put views into the child container, which does not exist until this layout is inflated.
        super.setContentView(R.layout.activity_base);
        mVisible = true;

        onBaseAfterInject();

        if (!checkIfApplicationInitialized()) {
            // application - will crash due to memory - so restarting it
            LogUtil.e("App-Memory", "application - will crash due to memory - so restarting it");
            // The initial launch screen is started in a new cleared task, and then the process
            // exits. The return stops onAfterViews from running against a session that has no
            // configuration.
            ActivityHelperKt.navigateToInitialLaunchWithClearTask(this);
            Runtime.getRuntime().exit(0);
            return;
        }

        getToolbarView().setHomeClickListener(this::onHomeButtonClick);

        onAfterViews(savedInstanceState);
        applyFont();
    }

    protected abstract void onAfterViews(final Bundle savedInstanceState);

    /**
     * Check if this activity can start without application being configured.
     * To show dialog on top of already shown activity, such activities will be
     * allowed to start despite not having the application config.
     *
     * @return true if it can be started
     */
    protected boolean canThisActivityStartWithoutAppConfiguration() {
        return false;
    }

    protected boolean canShowNoNetworkAlert() {
        return true;
    }

    public void setToolBar(String screenTitle, int toolbarTintColor, boolean isCartVisible) {
        getToolbarView().setToolbar(screenTitle, toolbarTintColor, isCartVisible);
    }

    @Override
    public <T extends View> T getViewById(@IdRes int id) {
        // This cast is unchecked. A wrong target type fails with ClassCastException where the
        // result is assigned, and an unknown id returns null.
        return (T) findViewById(id);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reset on every return to the foreground. The startActivity overrides set it to true, so
        // it is true only between leaving for another screen and coming back.
        mTransitionDueNavigation = false;
        // Only one alert is shown at a time. If a SimpleAlertDialog is already attached, no second
        // one is stacked on top.
        if (canShowNoNetworkAlert() && !ConnectionUtilProvider.getInstance().getConnectionUtil().isNetworkAvailable(this)) {
            SimpleAlertDialog alertDialog = (SimpleAlertDialog) getSupportFragmentManager().findFragmentByTag("SimpleAlertDialog");
            if (alertDialog == null) {
                showAlert(AlertType.NO_NETWORK);
            }
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        getChildContainer().removeAllViews();
        getChildContainer().addView(inflateLayout(layoutResID));
    }

    @Override
    public void setContentView(View view) {
        getChildContainer().removeAllViews();
        getChildContainer().addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getChildContainer().removeAllViews();
        getChildContainer().addView(view, params);
    }

    @Override
    public void setTitle(CharSequence title) {
        // title must not be null; toString is called on it directly.
        getToolbarView().setTitle(title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        getToolbarView().setTitle(getText(titleId).toString());
    }

    @Override
    public void startActivity(Intent intent) {
        // The flag is set before the launch, so it already holds during this activity's own
        // onPause. The transition is overridden right after the start call, which is when the
        // platform applies it.
        mTransitionDueNavigation = true;
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        mTransitionDueNavigation = true;
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mTransitionDueNavigation = true;
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void navigateToLanding() {
        HomeActivity.openActivity(this);
    }

    /**
     * Method to display a simple alert dialog with single action button.
     *
     * @param alertType type of dialog.
     * @return dialog fragment attached with parent fragment.
     */
    @Override
    public SimpleAlertDialog showAlert(final AlertType alertType) {
        AlertInfo info = AlertHelper.createAlertInfo(alertType, this);
        return showSimpleAlert(info, alertType);
    }

    @Override
    public SimpleAlertDialog showAlert(final AlertType alertType, final String errorMessage) {
        AlertInfo info = AlertHelper.createAlertInfo(alertType, errorMessage, this);
        return showSimpleAlert(info, alertType);
    }

    @Override
    public SimpleAlertDialog showAlert(final AlertType alertType, final AlertInfo alertInfo) {
        return showSimpleAlert(alertInfo, alertType);
    }

    /**
     * Method to get Frame Layout of activity.
     *
     * @return frame layout.
     */
    protected FrameLayout getChildContainer() {
        return getViewById(R.id.activity_base_child_container);
    }

    /**
     * Method to get Toolbar view.
     *
     * @return toolbar view.
     */
    protected ToolBarView getToolbarView() {
        return getViewById(R.id.activity_base_toolbar);
    }

    /**
     * Method to inflate layout based upon layout res id.
     *
     * @param layoutResID layout res id.
     * @return inflated view.
     */
    protected View inflateLayout(final int layoutResID) {
        // With no parent, the root's layout_ attributes are not applied. The child container's
        // FrameLayout then gives it default params, which fill both dimensions.
        return LayoutInflater.from(this).inflate(layoutResID, null);
    }

    /**
     * Method to add a new {@link BaseFragment} on top.
     *
     * @param fragment instance of {@link BaseFragment}.
     */
    protected void addContentFragment(final BaseFragment fragment, @NonNull final String tag) {
        // When commits are not allowed, the fragment is dropped, not queued. The caller gets no
        // signal.
        if (!isFragmentCommitAllowed()) {
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction
                .add(R.id.activity_base_child_container, fragment, tag);
        transaction.commit();
    }

    /**
     * Method to add a new {@link BaseFragment} on top with addToBackStack value.
     *
     * @param fragment instance of {@link BaseFragment}.
     * @param tag      tag to add in back stack
     */
    protected void addContentFragmentWithBackStack(final BaseFragment fragment, @NonNull final String tag) {
        if (!isFragmentCommitAllowed()) {
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction
                .add(R.id.activity_base_child_container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Method to replace a new fragment with existing one and saving it in back stack.
     *
     * @param tag tag
     */
    protected void replaceContentFragmentWithBackStack(final BaseFragment fragment, @NonNull final String tag) {
        if (!isFragmentCommitAllowed()) {
            return;
        }

        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.activity_base_child_container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Method to replace a new Fragment with existing one.
     *
     * @param tag tag
     */
    protected void replaceContentFragmentNoBackstack(final BaseFragment fragment, @NonNull final String tag) {
        if (!isFragmentCommitAllowed()) {
            return;
        }

        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.activity_base_child_container, fragment, tag);
        transaction.commit();
    }

    /**
     * Method to get content fragment by TAG name.
     */
    protected BaseFragment getContentFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null both when no fragment has the tag and when the fragment is not a
        // BaseFragment.
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Method to remove fragment and pop from the top of back stack.
     */
    protected void popBackStack(String tag) {
        getSupportFragmentManager().popBackStack(tag, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Method to to force pop backstack without any delay.
     */
    protected void popBackStackImmediate() {
        // Posted to the UI thread so it can be called from background callbacks. When the count
        // from i0() is 1 or less, the activity finishes instead.
        runOnUiThread(
                () -> {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getSupportFragmentManager().popBackStackImmediate();
                    } else {
                        finish();
                    }
                }
        );
    }

    /**
     * Method to remove all fragments.
     */
    protected void removeContentFragment() {

        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onSimpleAlertDismissed(AlertType alertType, Object data) {
    }

    /**
     * mVisible is cleared in onSaveInstanceState, onStop, finish and onDestroy. It is set again in
     * onCreate, onStart and onResume. Committing fragments after state is saved makes the
     * FragmentManager throw IllegalStateException, so callers skip the commit instead.
     */
    public boolean isFragmentCommitAllowed() {

        if (!mVisible) {
            LogUtil.i(TAG, "Activity is not mVisible to commit Fragment");
            return false;
        }

        if (!isActivityAlive()) {
            LogUtil.d(TAG, "Unable to commit Fragment. Activity is finished/finishing");
            return false;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Cleared before super saves state, so any commit attempted from here on is refused.
        mVisible = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        mVisible = false;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * send permission call to appropriate listener
     */
    public interface PermissionListener {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission);
    }

    @Override
    public void onUserInteraction() {
        // This must run before the new expiry is written below, because it compares now against
        // the expiry saved at the previous interaction.
        sessionTimeOut();
        SharedPreferences prefs = getSharedPreferences(TIME_LOGING, Context.MODE_PRIVATE);
        Long minutes = SessionTimeOutHandler.getInstance().getInteractionTimeLimit();
        long currentTimeLoging = Calendar.getInstance().getTimeInMillis();
        // Stores the absolute time, in epoch milliseconds, at which the session counts as expired.
        // For example, with a limit of 15 minutes: 15 * 60 * 1000 = 900000 ms is added to now. A
        // null limit fails on unboxing.
        Long saveTimeLoging = currentTimeLoging + (minutes * 60 * 1000);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong(SAVED_TIME_LOGING, saveTimeLoging);
        // commit writes synchronously, so the next readPreferenceTime sees this value.
        prefsEditor.commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The session timer is refreshed on every touch before the event is dispatched, including
        // moves and releases.
        SessionTimeOutHandler.getInstance().updateSessionTimer();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onSimpleAlertPositiveButtonClicked(AlertType alertType, Object data) {
        switch (alertType) {
            case PERMISSION_REQUIRED:
                // mPermission is set only by showPermissionHeadsUpAlert, which is what shows
                // PERMISSION_REQUIRED.
                if (StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AnalyticsShortcuts.trackTap("Location Permission Request Dialog", "Yes");
                }
                makePermissionRequest(mPermission);
                break;
            case NO_PERMISSION_GRANTED:
                // The permission comes from the dialog data set in showNoPermissionAlert, because
                // that path does not set mPermission. String.valueOf turns null data into "null",
                // which matches nothing.
                if (StringUtil.equalsIgnoreCase(String.valueOf(data), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AnalyticsShortcuts.trackTap("Location Permission Request - Returning Denied Dialog", "Settings");
                }
                navigateToApplicationDetailSettings();
                break;
        }
    }

    @Override
    public void onSimpleAlertNegativeButtonClicked(AlertType alertType, Object data) {
        switch (alertType) {
            case PERMISSION_REQUIRED:
                if (StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AnalyticsShortcuts.trackTap("Location Permission Request Dialog", "No Thanks");
                }
                break;
            case NO_PERMISSION_GRANTED:
                if (StringUtil.equalsIgnoreCase(String.valueOf(data), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AnalyticsShortcuts.trackTap("Location Permission Request - Returning Denied Dialog", "No Thanks");
                }
                break;
        }
    }

    @Override
    public void onSimpleAlertNeutralButtonClicked(AlertType alertType, Object data) {
        if (alertType == AlertType.STORE_CARRYOUT_OFFLINE || alertType == AlertType.STORE_DELIVERY_OFFLINE) {
            // For the store-offline alerts, the dialog data must be the store phone number as a
            // String. Other data types throw ClassCastException.
            checkPermissionAndMakeStoreCall((String) data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mVisible = true;
    }

    @Override
    protected void onStop() {
        mVisible = false;
        super.onStop();
    }

    @Override
    public void finish() {
        mVisible = false;
        release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mVisible = false;
        release();
        super.onDestroy();
    }

    /**
     * Dismisses the progress dialog, if any.
     */
    private void release() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Method to check if we need to continue on the @BaseActivity for the initialization part
     *
     * @return boolean for the initialization part
     */
    private boolean checkIfApplicationInitialized() {
        // Subclasses that return true skip the configuration check entirely.
        if (canThisActivityStartWithoutAppConfiguration()) {
            return true;
        }
        // mSession must already be set by onBaseAfterInject, or this throws.
        return null != mSession.getApplicationConfiguration();
    }

    /**
     * Method to navigate to profile activity.
     *
     * @param isApplyTaskFlags addToBackStack stack in the sequence instead of creating new instance.
     */
    protected void navigateToProfile(boolean isApplyTaskFlags) {
        Intent intent = new Intent(this, ProfileActivity.class);
        if (isApplyTaskFlags) {
            // With CLEAR_TOP, an existing profile instance is brought forward and the activities
            // above it are closed, instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    /**
     * Method to navigate to order timing activity
     */
    protected void navigateToOrderTiming(boolean isMenuBack, boolean mFetchStoreProfile) {
        Intent intent = new Intent(this, NewOrderTimingActivity.class);
        if (isMenuBack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The extra key must match what NewOrderTimingActivity reads.
        intent.putExtra("mFetchStoreProfile", mFetchStoreProfile);
        startActivity(intent);
    }

    /**
     * check application state
     *
     * @return boolean result check
     */
    private boolean isActivityAlive() {
        if (isFinishing()) {
            LogUtil.i(TAG, "Activity is finishing!");
            return false;
        }

        if (isDestroyed()) {
            LogUtil.i(TAG, "Activity is destroyed!");
            return false;
        }
        return true;
    }

    /**
     * Method to show loading.
     */
    @Override
    public void showLoading() {
        if (!isFragmentCommitAllowed()) {
            return;
        }

        runOnUiThread(
                () -> {
                    // A single dialog is created lazily and reused. finish and onDestroy dismiss
                    // it through release.
                    if (mProgressDialog == null) {
                        mProgressDialog = new CircularProgressDialog(BaseActivity.this);
                    }
                    mProgressDialog.show();
                }
        );
    }

    /**
     * Method to hide loading.
     */
    @Override
    public void hideLoading() {
        // Unlike showLoading, this has no visibility check, so loading can be hidden after onStop.
        runOnUiThread(
                () -> {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Method to to show short toast.
     *
     * @param msg message to show.
     */
    @Override
    public void showShortToast(@NonNull String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Method to to show long toast.
     *
     * @param msg message to show.
     */
    @Override
    public void showLongToast(@NonNull String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Method to apply default font.
     */
    protected void applyFont() {
        FontUtil.applyDominosFont(this);
    }

    /**
     * Method to be called to show back button in ToolBar.
     *
     * @return returns true to display back button and to handle onHomeClick callback else returns false.
     */
    protected boolean handleHomeButtonClicked() {
        return false;
    }

    protected void onHomeButtonClick() {
        if (!handleHomeButtonClicked()) {
            navigateToLanding();
            // Reverse slide, so the landing screen appears to come in from the left.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * @return {@link MobileAppSession}.
     */
    public MobileAppSession getSession() {
        final App app = (App) getApplicationContext();
        return app.getSession(this);
    }

    @Override
    protected void onPause() {
        // Timeout callbacks are cleared while paused and registered again in onResume, so only the
        // foreground activity receives onSessionTimeOut.
        SessionTimeOutHandler.getInstance().clearTimeOutInterface();
        Config.pauseCollectingLifecycleData();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData(this);
        mVisible = true;
        SessionTimeOutHandler.getInstance().setTimeOutInterface(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0 || grantResults.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        String serviceMethodName;

        // Analytics get an empty service method name when there is no order helper or no service
        // method yet.
        if (mOrderHelper != null && mOrderHelper.getServiceMethod() != null) {
            serviceMethodName = mOrderHelper.getServiceMethod().name();
        } else {
            serviceMethodName = "";
        }

        LogUtil.i(TAG, "Received response for permission request.");
        if (PermissionUtil.verifyPermissions(grantResults)) {
            if (StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                String message = "Accepted";
                // From API 29 onward, background location is a separate grant. The message then
                // tells apart "all the time" from "only while using the app".
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                    // report whether background location was granted as well
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        message = "Allow all the time";
                    } else {
                        message = " Allow only while using the app";
                    }
                }
                AnalyticsShortcuts.trackTap("Location Permission Request - OS Dialog", message);
            }
            LogUtil.i(TAG, "Permission Granted!");
            AnalyticsUtil.postPermissionRequested(permissions[0], serviceMethodName, "Accepted");
            //send permission call back to appropriate listener
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionGranted(permissions[0]);
            }
        } else {
            LogUtil.i(TAG, "Permission Denied!");
            if (StringUtil.equalsIgnoreCase(mPermission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AnalyticsShortcuts.trackTap("Location Permission Request - OS Dialog", "DENIED");
            }
            AnalyticsUtil.postPermissionRequested(permissions[0], serviceMethodName, "DENIED");
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionDenied(permissions[0]);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Method to check the permission is heads up required before requesting for user approval
     *
     * @param permission permission to check
     * @return true if the heads up is required, false otherwise
     */
    protected boolean isPermissionHeadsUpRequired(final String permission) {
        // Before the first request this returns true. After one, it follows
        // shouldShowRequestPermissionRationale, which is false once the user has blocked further
        // prompts. requestPermission then routes to the settings alert.
        return PermissionUtil.hasPermissionRequestedBefore(permission) ?
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission) : true;
    }

    /**
     * Request for permission and listen to callback in {@link PermissionListener#onPermissionGranted(String)}
     * and {@link PermissionListener#onPermissionDenied(String)}.
     *
     * @param permission       permission required
     * @param headsUpMsg       heads up message to show.
     * @param notAnsweredMsg   not answered heads up message.
     * @param permissionListener the listener to which the callback to be returned
     */
    public void requestPermission(final String permission, final int headsUpMsg,
                                  final int notAnsweredMsg, PermissionListener permissionListener) {

        // Only one listener is held at a time. A second request before the first result replaces
        // it, and the result goes to the newer listener.
        mPermissionListener = permissionListener;

        // When the permission is already granted, the listener is never called. Callers must
        // handle that case themselves, as checkPermissionAndMakeStoreCall does.
        if (PermissionUtil.isPermissionGranted(this, permission)) {
            LogUtil.d(TAG, "Permission already granted!");
        } else if (isPermissionHeadsUpRequired(permission)) {
            // A message id of 0 or less skips the heads-up dialog and asks the system directly.
            // The three-argument overload passes -1 for this.
            if (headsUpMsg > 0) {
                LogUtil.d(TAG, "Required to show permission heads up alert");
                showPermissionHeadsUpAlert(permission, headsUpMsg);
            } else {
                makePermissionRequest(permission);
            }
        } else {
            LogUtil.d(TAG, "Permission is denied, show alert to enable it on settings ");
            showNoPermissionAlert(permission, notAnsweredMsg);
        }
    }

    /**
     * Request for permission and listen to callback in {@link PermissionListener#onPermissionGranted(String)}
     * and {@link PermissionListener#onPermissionDenied(String)}.
     *
     * @param permission       permission required.
     * @param notAnsweredMsg   message to inform the permission is not answered.
     * @param permissionListener listen the permission result.
     */
    protected void requestPermission(final String permission, final int notAnsweredMsg, PermissionListener permissionListener) {
        requestPermission(permission, -1, notAnsweredMsg, permissionListener);
    }

    /**
     * solely for requesting permission
     *
     * @param permission permission string
     */
    protected void makePermissionRequest(String permission) {
        // Recorded before asking, so that isPermissionHeadsUpRequired takes the rationale path on
        // the next request.
        PermissionUtil.persistRequestedPermission(permission);
        if (StringUtil.equalsIgnoreCase(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AnalyticsShortcuts.trackPageView("Location Permission Request - OS Dialog");
        }
        // Only one permission is requested at a time. onRequestPermissionsResult relies on this
        // when it reads only permissions[0].
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
    }

    /**
     * Method to navigate/launch application detail settings to enable permission.
     */
    protected void navigateToApplicationDetailSettings() {
        try {
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The settings screen reuses REQUEST_PERMISSION as its request code. If no activity
            // handles the action, the exception is swallowed and nothing is shown.
            startActivityForResult(intent, REQUEST_PERMISSION);
        } catch (final ActivityNotFoundException activityNotFoundException) {
            // no settings screen available; nothing to do
        }

    }

    /**
     * navigate to settings for result
     */
    protected void navigateToDeviceSettingsForResult() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

        // for Android 8 and above
        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        // The extra key is the value of Settings.EXTRA_APP_PACKAGE, which the notification
        // settings screen reads from API 26 onward.
        startActivityForResult(intent, ActivityConstant.REQUEST_CODE_DEVICE_SETTINGS_UPDATED);
    }

    /**
     * Method to show alert dialog saying no permission granted and
     * provide a method to navigate device settings to give the permission manually.
     */
    private void showNoPermissionAlert(final String permission, final int permissionAlertMsg) {

        if (StringUtil.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION, permission)) {
            AnalyticsShortcuts.trackPageView("Location Permission Request - Returning Denied Dialog");
        }

        final AlertType alertType = AlertType.NO_PERMISSION_GRANTED;
        final SimpleAlertDialog simpleAlertDialog = showAlert(alertType, AlertHelper.createAlertInfo(alertType, getString(permissionAlertMsg), this));
        // showAlert returns the dialog even when it was not shown, so setting data and the
        // listener here is always possible.
        simpleAlertDialog.setData(permission);
        simpleAlertDialog.setOnAlertDialogListener(this);
    }

    /**
     * Method to show alert dialog asking permission to continue.
     */
    private void showPermissionHeadsUpAlert(final String permission, final int permissionAlertMsg) {

        if (StringUtil.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION, permission)) {
            AnalyticsShortcuts.trackPageView("Location Permission Request Dialog");
        }

        mPermission = permission;
        final AlertType alertType = AlertType.PERMISSION_REQUIRED;
        showAlert(alertType, AlertHelper.createAlertInfo(alertType, getString(permissionAlertMsg), this)).setOnAlertDialogListener(this);
    }

    /**
     * Method to show simple alert dialog fragment.
     *
     * @param alertInfo  information by which we can create the alert messages of different types (Command/Simple)
     * @param alertType alert type.
     */
    private SimpleAlertDialog showSimpleAlert(final AlertInfo alertInfo, final AlertType alertType) {
        // The dialog is created and returned even when commits are not allowed. In that case it is
        // never shown.
        final SimpleAlertDialog alertDialog = SimpleAlertDialog.newInstance(alertInfo, alertType, null);

        if (isFragmentCommitAllowed()) {
            postSimpleAlertOnUiThread(alertDialog);
        }
        return alertDialog;
    }

    /**
     * Method to show simple alert dialog fragment
     * custom look, need to send the messages
     *
     * @param title      alert title
     * @param message    alert message
     * @param posBtnText positive button title
     */
    protected void showCustomLookGeneralAlert(final String title, final String message, final String posBtnText) {
        if (!isFragmentCommitAllowed()) {
            LogUtil.d(TAG, "Cannot show general alert, activity not visible");
            return;
        }

        runOnUiThread(
                () -> GeneralAlertDialog.newInstance(title, message, posBtnText).show
                        (getSupportFragmentManager(), "GeneralAlertDialog")

        );
    }

    /**
     * method to check whether it should display the calorie information or not
     *
     * @return true if it the information to be displayed, false otherwise
     */
    public boolean shouldDisplayCalorieInformation() {
        if (mSession.getStoreProfile() == null) {
            return false;
        } else {
            String region = mSession.getStoreProfile().getRegion();
            // The match is exact and case-sensitive. A null region or a missing store profile
            // hides the calorie information.
            return null != region && region.equals("ON");
        }
    }

    /**
     * General method to display the calorie guideline information.
     * This is used for most menu items and products that do not have calorie information specified.
     * This Guidline is for Ontario only
     */
    protected boolean displayGeneralCalorieInformation() {
        View calorieInfoView = getViewById(R.id.include_calorie_guidelineline);
        return displayGeneralCalorieInformation(calorieInfoView);
    }

    protected boolean displayGeneralCalorieInformation(View calorieInfoView) {
        // Returns false when the layout has no guideline view, so callers that add list margins do
        // nothing.
        if (calorieInfoView == null) {
            return false;
        }

        if (shouldDisplayCalorieInformation()) {
            calorieInfoView.setVisibility(View.VISIBLE);
            return true;
        } else {
            calorieInfoView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * The calorie guideline is displayed at the bottom of the device.
     * When the length of the list is long and being scrolled, the content is shown below the guideline.
     * This method adds additional margin to the bottom of a list.
     *
     * @param listView list view whose bottom margin is extended
     */
    protected void displayGeneralCalorieInformationListView(View listView) {
        if (displayGeneralCalorieInformation()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            // The extra margin is added to the current bottom margin on each call, so repeated
            // calls accumulate. For example, 8 px plus a 48 px dimension gives 56 px. The view
            // must have MarginLayoutParams, or the cast throws.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + (int) getResources().getDimension(R.dimen.menu_list_additional_bottom_margin));
        }
    }

    public void checkPermissionAndMakeStoreCall(final @NonNull String phoneNumber) {
        if (PermissionUtil.isCallPhonePermissionGranted(this)) {
            LogUtil.d(TAG, "Call phone permission granted!");
            makeCallToStore(phoneNumber);
        } else {
            LogUtil.d(TAG, "Request for call phone permission.");
            requestPermission(Manifest.permission.CALL_PHONE, R.string.no_permission_call_store, new PermissionListener() {
                @Override
                public void onPermissionGranted(String permission) {
                    makeCallToStore(phoneNumber);
                }

                @Override
                public void onPermissionDenied(String permission) {
                }
            });
        }
    }

    @SuppressLint("MissingPermission")
    private void makeCallToStore(final String number) {
        // ACTION_CALL places the call without a dialer screen and needs CALL_PHONE. The lint
        // suppression relies on checkPermissionAndMakeStoreCall having checked or requested it
        // first.
        final String dial = "tel:" + number;
        Uri uri = Uri.parse(dial);
        startActivity(new Intent(Intent.ACTION_CALL, uri));
    }

    private static Boolean isAfterLastFiredateSaved(Long saveTime, Long currentfiredate) {
        // True means the saved expiry has already passed. Both arguments are unboxed, so null in
        // either throws.
        return saveTime < currentfiredate;
    }

    /**
     * on event triggered on session timeout
     */
    @Override
    public void onSessionTimeOut() {
        // The Kotlin callback's return value is unused; returning null satisfies the function type
        // from Java.
        ActivityHelperKt.handleOnSessionTimeOut(this, mSession, () -> {
            onSessionTimedOut();
            return null;
        });
    }

    /**
     * when session timeout occurs, this is used for handling other stuff
     */
    protected void onSessionTimedOut() {
        Bundle params = new Bundle();
        // The same event and parameters are logged by sessionTimeOut when a stored expiry has
        // passed.
        params.putString("login_status", CustomerAgent.getCustomer(mSession).getCustomerId());
        params.putString("email", CustomerAgent.getCustomer(mSession).getEmail());
        FirebaseAnalytics.getInstance(this).logEvent("custom_session_start", params);
    }

    /**
     * check timeout status
     */
    private void sessionTimeOut() {
        Long currentfiredateLong = Calendar.getInstance().getTimeInMillis();

        if (isAfterLastFiredateSaved(readPreferenceTime(), currentfiredateLong)) {
            Bundle params = new Bundle();
            params.putString("login_status", CustomerAgent.getCustomer(getSession()).getCustomerId());
            params.putString("email", CustomerAgent.getCustomer(getSession()).getEmail());
            FirebaseAnalytics.getInstance(this).logEvent("custom_session_start", params);
        }
    }

    private Long readPreferenceTime() {
        SharedPreferences prefs = getSharedPreferences(TIME_LOGING, Context.MODE_PRIVATE);
        // The default of 30 ms after the epoch is earlier than any current time. So with nothing
        // saved yet, the first interaction is treated as past expiry and logs
        // custom_session_start.
        return prefs.getLong(SAVED_TIME_LOGING, 30);
    }

    /**
     * Shows the toast on the UI thread.
     */
    private void showToast(final String msg, final int duration) {
        runOnUiThread(() -> displayToast(msg, duration));
    }

    private void displayToast(final String msg, final int duration) {
        // Any earlier toast is cancelled so that messages replace each other instead of queueing.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, msg, duration);
        mToast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 from request 51 is passed back up and closes this screen. super is skipped on
        // this path.
        if (requestCode == 51 && resultCode == 1) {
            setResult(1);
            finish();
            return;
        }
        // Request code 54 matches the one onSignInClicked uses for the login screen.
        if (requestCode == ActivityConstant.REQUEST_CODE_LOGIN_USER && resultCode == ActivityConstant.RESULT_USER_LOGGED_IN) {
            setUpSignInView();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Method to show alert by posting on UI thread and commit fragment if it is allowed to commit
     */
    private void postSimpleAlertOnUiThread(SimpleAlertDialog simpleAlertDialog) {
        runOnUiThread(() -> {
            // This uses the same tag that onPostResume looks up. Any simple alert on screen
            // therefore suppresses the no-network alert.
            simpleAlertDialog.show(getSupportFragmentManager(), "SimpleAlertDialog");
        });
    }

    /**
     * Method to dismiss Alert Dialog.
     */
    @Override
    public void dismissSimpleAlert() {
        SimpleAlertDialog.dismissAlertDialog(getSupportFragmentManager());
    }

    /**
     * Fills the session and helper fields. It runs before checkIfApplicationInitialized, which
     * reads mSession, and before onAfterViews, so subclasses can use these fields there.
     */
    private void onBaseAfterInject() {
        mSession = Factory.INSTANCE.getAppManager().getSession();
        mMenuHelper = new MenuHelper(mSession);
        mOrderHelper = new OrderHelper(mSession);
        mDeepLinkManager = DeepLinkManager.getInstance();
        mNinaHelper = new DomProductHelper(mSession);
        mMobilePushManager = MobilePushManager.Companion.getInstance();
    }

    @Override
    public void onSignInClicked() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, ActivityConstant.REQUEST_CODE_LOGIN_USER);
    }

    public void dismissKeyboard() {
        // find focussed view
        View view = this.getCurrentFocus();
        // check for null
        if (view != null) {
            // get input method manager and hide keyboard from view
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setUpSignInView() {
        FrameLayout frameLayout = getViewById(R.id.sign_in_frame);
        if (frameLayout != null) {
            // Profiled customers see no sign-in prompt. Other customers get a new SignInView, with
            // this activity handling its clicks.
            if (CustomerUtil.isProfiledCustomer(mSession)) {
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
                SignInView signInView = new SignInView(this);
                signInView.setSignInClickListener(this);
                frameLayout.removeAllViews();
                frameLayout.addView(signInView);
            }
        }
    }

    public void orderCreatedNavigateToCart(boolean resultOk) {
        // The result is set before finish so the caller receives it.
        if (resultOk) {
            setResult(1);
        }
        // These are three mutually exclusive A/B branches. Control opens the cart, clearing
        // activities above it. Experience B opens quick links. Any other experience opens the
        // quick-link menu. In every case this activity then finishes.
        if (Factory.remoteConfiguration.isControlExperience(mSession, ConfigABTestKey.TEST_QUICK_LINK)) {
            Intent categoryIntent = new Intent(this, CartActivity.class);
            categoryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(categoryIntent);
        } else if (Factory.remoteConfiguration.isUserOnThisTestExperience(mSession, ConfigABTestKey.TEST_QUICK_LINK, ABExperiences.B)) {
            QuickLinkActivity.Companion.openActivityWithClearTop(this);
        } else {
            QuickLinkActivity.Companion.openActivityMenuWithClearTop(this);
        }
        finish();
    }

    public void showHtmlText(String htmlString) {
        TextWebActivity.openActivity(this, htmlString);
    }
}
