/*
 * Supplies shared behaviour for the app's activities. onCreate checks the subclass's
 * configuration, stores it and wires the loading view model, and only then calls onAfterViews, so
 * subclasses can rely on both there. showLoading and hideLoading post to BaseActivityViewModel,
 * and its observer shows or dismisses one progress dialog kept by the activity. Resume makes the
 * activity the session time-out target and pause clears it, while every touch refreshes the timer.
 * Permission results, from the request dialog or the settings screen, go to the current permission
 * object.
 */
package com.bralenor.common.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.adobe.mobile.Config
import com.bralenor.App
import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.android.sdk.core.models.ApplicationConfiguration
import com.bralenor.common.kt.permission.ActivityPermission
import com.bralenor.common.kt.permission.Permission
import com.bralenor.dialogs.CircularProgressDialog
import com.bralenor.dialogs.SimpleAlertDialog
import com.bralenor.factory.Factory
import com.bralenor.handlers.SessionTimeOutHandler
import com.bralenor.handlers.SessionTimeOutInterface
import com.bralenor.utils.AlertType
import com.bralenor.utils.PermissionUtil
import com.bralenor.views.custom.FontUtil
import com.vallerel.R
import androidx.lifecycle.ViewModelProvider

/**
 * Base for the app's activities: slide transitions when starting activities, up navigation,
 * a shared loading dialog, permission results and session time-out handling.
 */
abstract class BaseActivity : AppCompatActivity(), SessionTimeOutInterface, ActivityPermission, BaseInterface {

    /**
     * Assigned in onCreate before onAfterViews runs; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var appConfiguration: ApplicationConfiguration

    /**
     * Obtained through ViewModelProvider, so the instance survives configuration changes while
     * each new activity instance registers its own observer.
     */
    private lateinit var baseViewModel: BaseActivityViewModel
    /**
     * Resolved on first access through the App application object; the cast fails if the
     * application is not an App.
     */
    val session: MobileAppSession by lazy { (applicationContext as App).getSession(this) }

    /**
     * Created on the first SHOW status and reused for later shows; a HIDE before any SHOW does
     * nothing.
     */
    private var loadingDialog: CircularProgressDialog? = null

    /**
     * Receives permission callbacks; while null, results from the request dialog and the settings
     * screen reach no one here.
     */
    var permission: Permission? = null

    /**
     * Returning null makes onCreate relaunch the initial screen and end the process.
     */
    protected abstract val applicationConfiguration: ApplicationConfiguration?

    protected abstract fun onAfterViews()

    /**
     * Looks the view up by its include id; if the layout lacks it, the result is false.
     */
    protected open fun displayGeneralCalorieInformation() =
        displayGeneralCalorieInformation(findViewById(R.id.include_calorie_guidelineline))

    /**
     * Returns true only when the view exists and is made visible; with a view present and
     * shouldDisplayCalorieInformation false, the view is set to GONE and false is returned.
     */
    open fun displayGeneralCalorieInformation(cal: View?) = when {
        cal == null -> false
        shouldDisplayCalorieInformation() -> cal.run {
            visibility = View.VISIBLE
            true
        }
        else -> {
            cal.visibility = View.GONE
            false
        }
    }

    override fun generateSimpleAlertDialog(alertType: AlertType): SimpleAlertDialog =
        generateSimpleAlertDialog(alertType, null)

    override fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?): SimpleAlertDialog =
        generateSimpleAlertDialog(this, alertType, infoExtra)

    override fun generateSimpleAlertDialog(alertType: AlertType, infoExtra: String?, title: String?): SimpleAlertDialog =
        generateSimpleAlertDialog(this, alertType, infoExtra, title)

    protected open fun autoCheckNetworkConnection() = true

    /**
     * Every touch resets the session time-out timer before it is dispatched, so user activity
     * keeps the session alive.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        with(SessionTimeOutHandler.getInstance()) {
            updateSessionTimer()
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Adds extra bottom margin only when the calorie view is shown, e.g. a bottom margin of 16
     * plus a dimension of 48 becomes 64; v must have margin layout params or the cast throws.
     */
    protected open fun displayGeneralCalorieInformationListView(v: View) {
        if (displayGeneralCalorieInformation()) {
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                    params.bottomMargin + resources.getDimension(R.dimen.menu_list_additional_bottom_margin).toInt())
        }
    }

    /**
     * The non-null assertion throws at once when the id is not in the layout.
     */
    protected fun <T : View> getViewById(id: Int): T = findViewById<T>(id)!!

    override fun hideLoading() {
        baseViewModel.hideLoading()
    }

    /**
     * Only the settings request code is handled here: RESULT_OK counts as granted and any other
     * result as denied; other codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ACTIVITY_REQUEST_PERMISSION_SETTING) {
            permission?.run {
                if (resultCode == Activity.RESULT_OK) {
                    onSettingsPermissionsGranted()
                } else {
                    onSettingsPermissionDenied()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once into a local so the nullable value can be checked and smart-cast before it is
        // stored in the lateinit field.
        val applicationConfiguration: ApplicationConfiguration? = this.applicationConfiguration
        if (applicationConfiguration == null) {
            LogUtil.e("App-Memory", "application - will crash due to memory - so restarting it")
            navigateToInitialLaunchWithClearTask(this)
            // Ends the process after starting the initial screen; the return keeps the rest of
            // onCreate from running.
            Runtime.getRuntime().exit(0)
            return
        }

        appConfiguration = applicationConfiguration

        // Must come before onAfterViews so subclasses can call showLoading and hideLoading from
        // it.
        setUpBaseViewModel()

        onAfterViews()

        // Runs after onAfterViews so the font pass reaches views the subclass has set up.
        FontUtil.applyDominosFont(this)
    }

    /**
     * The positive button opens the settings screen with the request code that onActivityResult
     * checks.
     */
    override fun onOpenSettingsScreenForPermission(alertMessage: String) {
        generateSimpleAlertDialog(AlertType.NO_PERMISSION_GRANTED, alertMessage)
                .setPositiveButtonListener {
                    openSettingsScreenForPermission(this, ACTIVITY_REQUEST_PERMISSION_SETTING)
                }
                .show(supportFragmentManager, "NO_PERMISSION_GRANTED")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item closes this activity instead of navigating to a parent.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        Config.pauseCollectingLifecycleData()
        // Detaches this activity as the time-out target, the counterpart of registering it in
        // onResume.
        SessionTimeOutHandler.getInstance().clearTimeOutInterface()

        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()

        // Checked on each return to the activity; subclasses opt out by overriding
        // autoCheckNetworkConnection, and the tag lookup keeps a second NO_NETWORK dialog from
        // stacking on a shown one.
        if (autoCheckNetworkConnection()) {
            if (!isDeviceConnectedToActiveNetwork(this)) {
                if (supportFragmentManager.findFragmentByTag("NO_NETWORK") == null) {
                    generateSimpleAlertDialog(AlertType.NO_NETWORK).show(supportFragmentManager, "NO_NETWORK")
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permission?.let {
            // The outcome comes from the whole grantResults array, and the request code is not
            // used to choose a receiver; super is called either way.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                it.onRequestPermissionsGranted()
            } else {
                it.onRequestPermissionDenied()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()

        Config.collectLifecycleData(this)
        with(SessionTimeOutHandler.getInstance()) {
            // Registers this activity as the target of session time-outs until onPause clears it.
            setTimeOutInterface(this@BaseActivity)
        }
    }

    override fun onSessionTimeOut() {
        // Passes onSessionTimedOut as the callback so subclasses can react after the shared
        // handling.
        handleOnSessionTimeOut(this, session) {
            onSessionTimedOut()
        }
    }

    /**
     * A resId of -1 hides the up button, any other value becomes its icon; the toolbar's own title
     * is blanked and titleString, when given, goes to a separate title view, so the layout must
     * contain both ids.
     */
    protected fun setUpToolBar(resId: Int, titleString: String? = null) {
        val toolbar = findViewById<Toolbar>(R.id.app_toolbar)
        toolbar.title = ""

        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        if (resId != -1) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setHomeAsUpIndicator(resId)
        } else {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
        }

        if (titleString != null) {
            findViewById<TextView>(R.id.app_toolbar_title)!!.text = titleString
        }
    }

    /**
     * No-op hook run from onSessionTimeOut.
     */
    protected open fun onSessionTimedOut() = Unit

    open fun shouldDisplayCalorieInformation(): Boolean =
        Factory.appManager.session.storeProfile?.region == "ON"

    override fun showLoading() {
        baseViewModel.showLoading()
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // The slide transition is applied right after each start, here and in both
        // startActivityForResult overloads.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun setUpBaseViewModel() {
        baseViewModel = with(ViewModelProvider(this)) { get(BaseActivityViewModel::class.java) }.apply {
            // The observer follows this activity's lifecycle; SHOW builds the dialog on first use
            // and then shows it, HIDE dismisses it if it exists, and other statuses are ignored.
            loadingStatusData.observe(this@BaseActivity) { status ->
                when {
                    status == LoadingDialogStatus.SHOW -> {
                        if (loadingDialog == null) {
                            loadingDialog = CircularProgressDialog(this@BaseActivity)
                        }
                        loadingDialog!!.show()
                    }
                    status == LoadingDialogStatus.HIDE -> loadingDialog?.dismiss()
                }
            }
        }
    }

    companion object {

        /**
         * Shared by the settings launch in onOpenSettingsScreenForPermission and the check in
         * onActivityResult.
         */
        private const val ACTIVITY_REQUEST_PERMISSION_SETTING = 1404
    }
}
