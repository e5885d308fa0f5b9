@file:JvmName("ActivityHelperKt")

package com.bralenor.common.kt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.bralenor.MobileAppSession
import com.bralenor.ecommerce.order.util.OrderUtil

/**
 * The session has been idle too long: the order being built is dropped, the screen does its own
 * part (onTimedOut), and the app starts again from its launch screen.
 */
fun handleOnSessionTimeOut(activity: Activity, session: MobileAppSession, onTimedOut: () -> Unit) {
    OrderUtil.clearSessionForNewOrder(session)
    session.setOrderProducts(null)
    session.setOrderCoupons(null)
    onTimedOut()
    navigateToInitialLaunchWithClearTask(activity)
}

/**
 * Starts the app's launch screen in a new task that replaces every open screen.
 */
fun navigateToInitialLaunchWithClearTask(activity: Activity) {
    val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    activity.startActivity(intent)
    activity.finish()
}

@JvmName("navigateToInitialLaunchWithClearTaskFrom")
fun Activity.navigateToInitialLaunchWithClearTask() = navigateToInitialLaunchWithClearTask(this)

/**
 * Hides the keyboard if a view of this activity holds it.
 */
fun dismissSoftKeyBordIfAny(activity: Activity) {
    val view = activity.currentFocus ?: return
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("dismissSoftKeyBordIfAnyFrom")
fun Activity.dismissSoftKeyBordIfAny() = dismissSoftKeyBordIfAny(this)

/**
 * Calls the number; the caller has the CALL_PHONE permission.
 */
fun startImplicitIntentToMakePhoneCall(activity: Activity, phoneNumber: String) {
    activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
}

/**
 * True when the active network can reach the internet.
 */
fun isDeviceConnectedToActiveNetwork(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/**
 * Opens the app's page in the system settings, where the user can grant a permission that was
 * refused for good; the activity hears back under requestCode.
 */
fun openSettingsScreenForPermission(activity: Activity, requestCode: Int) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
    activity.startActivityForResult(intent, requestCode)
}
