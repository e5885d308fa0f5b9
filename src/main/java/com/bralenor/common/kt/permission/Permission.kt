package com.bralenor.common.kt.permission

/**
 * A permission request that an activity runs for a feature: the activity hands it the system's
 * answer, and the answer after the user came back from the app's settings screen.
 */
interface Permission {
    fun onRequestPermissionsGranted()

    fun onRequestPermissionDenied()

    fun onSettingsPermissionsGranted()

    fun onSettingsPermissionDenied()
}
