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
      // The system permission request is always made; a denial is handled in onRequestPermissionDenied.
      ActivityCompat.requestPermissions(activity,
          arrayOf(android.Manifest.permission.CALL_PHONE),
          REQUEST_PERMISSION)
    }
  }

  /**
   * The system request was granted, so the call goes ahead.
   */
  override fun onRequestPermissionsGranted() {
    startImplicitIntentToMakePhoneCall(activity, phoneNumber)
  }

  /**
   * No call is made on a denial. If the system will no longer show its request, the user is sent to
   * the settings page to grant the permission.
   */
  override fun onRequestPermissionDenied() {
    val shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CALL_PHONE)

    if (!shouldProvideRationale) {
      val alertMessage = activity.getString(R.string.no_permission_call_store)

      activity.onOpenSettingsScreenForPermission(alertMessage)
    }
  }

  override fun onSettingsPermissionsGranted() = Unit

  override fun onSettingsPermissionDenied() = Unit
}
