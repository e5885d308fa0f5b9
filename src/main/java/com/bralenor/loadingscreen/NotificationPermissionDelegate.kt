/*
 * Runs the notification-permission prompt for the home screen. showingNotificationPermission
 * decides whether to show a non-cancelable bottom sheet, and its buttons either end the flow at
 * once or start the system permission request. The result of that request goes to push analytics,
 * and a denial then opens device settings. Each button path ends in one
 * listener.onNotificationPermissionFlowDone call, so the caller can hold its next step until then.
 * Both launchers are registered when the delegate is built, which AndroidX requires to happen
 * before the activity reaches STARTED.
 */
package com.bralenor.loadingscreen

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.bralenor.helper.PreferenceProvider
import com.bralenor.mobilepush.MobilePushAnalyticsProcessor
import com.bralenor.utils.CustomerUtil
import com.bralenor.utils.navigateToDeviceSettingsIntent
import com.bralenor.views.RedButton
import com.bralenor.views.custom.TextView
import com.vallerel.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class NotificationPermissionDelegate(
    private val activity: HomeActivity,
    private val listener: Listener,
) {

    private val preferencesHelper = PreferenceProvider.getPreferencesHelper()

    /**
     * Turns the boolean result into the int-array form that the analytics processor's
     * onRequestPermissionsResult takes, with request code 0. The lambda reads settingsLauncher,
     * declared below; this works because the callback only runs after construction has finished.
     */
    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            val results = if (isGranted == true) {
                intArrayOf(PackageManager.PERMISSION_GRANTED)
            } else {
                intArrayOf(PackageManager.PERMISSION_DENIED)
            }

            MobilePushAnalyticsProcessor.getInstance().onRequestPermissionsResult(
                0,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                results
            )

            // A denied request sends the user to the device settings instead
            if (isGranted == false) {
                settingsLauncher.launch(navigateToDeviceSettingsIntent(activity))
            } else {
                listener.onNotificationPermissionFlowDone()
            }
        }

    private val settingsLauncher =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            listener.onNotificationPermissionFlowDone()
        }

    /**
     * Returns true only when it has shown the dialog, and the caller should then wait for the
     * listener. All four conditions must hold: a profiled customer, the stored preference not set,
     * API 33 or later (where POST_NOTIFICATIONS is a runtime permission) and the permission not
     * yet granted. Otherwise it returns false and never calls the listener.
     */
    fun showingNotificationPermission(): Boolean {

        val shouldShowPermissionsDialog = CustomerUtil.isProfiledCustomer(activity.session) &&
                !preferencesHelper.isNotificationAllowed() &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED

        if (shouldShowPermissionsDialog) {
            showNotificationPermissionDialog()
            return true
        }

        return false
    }

    private fun showNotificationPermissionDialog() {
        val dialog = BottomSheetDialog(activity)
        val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
        // Not cancelable, so back presses and outside taps cannot close it; the buttons below are
        // the only exits.
        dialog.setCancelable(false)
        dialog.setContentView(view)

        // Clears the container's own background once shown, so only the inflated layout's
        // background is visible.
        dialog.setOnShowListener {
            val parent = view?.parent as ViewGroup
            parent.background = ColorDrawable(Color.TRANSPARENT)
        }
        dialog.show()

        view.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            listener.onNotificationPermissionFlowDone()
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.no_thanks_btn).setOnClickListener {
            preferencesHelper.setPushNotificationPermission(true)
            listener.onNotificationPermissionFlowDone()
            dialog.dismiss()
        }

        view.findViewById<RedButton>(R.id.turn_on_btn).setOnClickListener {
            preferencesHelper.setPushNotificationPermission(false)
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            dialog.dismiss()
        }

    }

    interface Listener {
        fun onNotificationPermissionFlowDone()
    }
}
