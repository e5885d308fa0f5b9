package com.bralenor.common.kt.permission

import androidx.core.app.ActivityCompat

import com.bralenor.common.kt.BaseActivity
import com.bralenor.common.kt.startImplicitIntentToMakePhoneCall
import com.bralenor.utils.PermissionUtil
import com.vallerel.R

class CallStorePermission(
    private val activity: BaseActivity,
    private val phoneNumber: String

) : Permission {

  /**
   * Registers with the activity at construction so the permission callbacks below can be handed to
   * this object.
   */
  init {
    activity.permission = this
  }

  companion object {
    /**
     * Request code sent with the CALL_PHONE request, so results can be matched to it.
     */
    private const val REQUEST_PERMISSION = 13
  }

  /**
   * If the permission has been accepted then the Intent for calling the store will be called.
   */
  fun checkPermissionAndMakeStoreCall() {

    if (PermissionUtil.isCallPhonePermissionGranted(activity)) {
      startImplicitIntentToMakePhoneCall(activity, phoneNumber)

    } else {
      // A true result leads to the system permission request; false sends the user to the settings
      // screen instead.
      val shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CALL_PHONE)

      if (shouldProvideRationale) ActivityCompat.requestPermissions(activity,
          arrayOf(android.Manifest.permission.CALL_PHONE),
          REQUEST_PERMISSION)
      else {
        // Otherwise the user is sent to the settings page to grant the permission.
        val alertMessage = activity.getString(R.string.no_permission_call_store)

        activity.onOpenSettingsScreenForPermission(alertMessage)
      }
    }
  }

  /**
   * The system request was granted, so the call goes ahead.
   */
  override fun onRequestPermissionsGranted() {
    startImplicitIntentToMakePhoneCall(activity, phoneNumber)
  }

  /**
   * Denials do nothing; no call is made.
   */
  override fun onRequestPermissionDenied() = Unit

  override fun onSettingsPermissionsGranted() = Unit

  override fun onSettingsPermissionDenied() = Unit
}
