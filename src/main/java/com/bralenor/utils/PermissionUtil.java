package com.bralenor.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.bralenor.helper.PreferenceProvider;

/**
 * Permission checks, and a record of which permissions the app has asked for before (the system
 * shows no rationale for a permission that was never requested).
 */
public final class PermissionUtil {
    private static final String REQUESTED_PREFIX = "permission_requested_";

    private PermissionUtil() {
    }

    /**
     * True when every result is a grant; an empty result (a cancelled request) is no grant.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isCallPhonePermissionGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.CALL_PHONE);
    }

    public static boolean isRecordAudioPermissionGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static void persistRequestedPermission(String permission) {
        PreferenceProvider.getPreferencesHelper().setBooleanValue(REQUESTED_PREFIX + permission, true);
    }

    public static boolean hasPermissionRequestedBefore(String permission) {
        return PreferenceProvider.getPreferencesHelper().getBooleanValue(REQUESTED_PREFIX + permission, false);
    }
}
