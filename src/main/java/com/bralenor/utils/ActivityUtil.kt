package com.bralenor.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the link in a web browser, never in an app that claims the link's address.
 */
fun openOnlyBrowserImplicitIntent(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
    intent.selector = Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

@JvmName("openOnlyBrowserImplicitIntentFrom")
fun Context.openOnlyBrowserImplicitIntent(url: String) = openOnlyBrowserImplicitIntent(this, url)

/**
 * The app's page in the device settings, where the user can allow what the app was refused.
 */
fun navigateToDeviceSettingsIntent(activity: Activity): Intent =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
