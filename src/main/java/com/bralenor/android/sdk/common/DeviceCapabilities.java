package com.bralenor.android.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * What the device can do, and whether it is a phone or a tablet.
 */
public final class DeviceCapabilities {

    public enum DeviceType {
        MOBILE,
        TABLET
    }

    private DeviceCapabilities() {
    }

    public static boolean hasTelephonyCapabilities(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** A large or extra-large screen is a tablet. */
    public static DeviceType getDeviceTypeByScreenSize(Context context) {
        final int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DeviceType.TABLET : DeviceType.MOBILE;
    }
}
