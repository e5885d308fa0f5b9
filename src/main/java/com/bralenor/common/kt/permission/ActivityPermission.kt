package com.bralenor.common.kt.permission

/**
 * Host callback for sending the user to the settings screen when a permission cannot be requested
 * in-app.
 */
interface ActivityPermission {

  /**
   * This is the callBack used to send the user to the settings screen for a permission.
   *
   * @param alertMessage the message shown to the user
   */
  fun onOpenSettingsScreenForPermission(alertMessage: String)
}
