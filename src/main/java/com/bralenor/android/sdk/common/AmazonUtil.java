package com.bralenor.android.sdk.common;

import android.net.Uri;
import android.os.Build;

/**
 * Tells an Amazon device (whose app store is Amazon's) from others, and the store link for each.
 */
public final class AmazonUtil {
    private static final String AMAZON = "Amazon";
    private static final String AMAZON_MARKET_URI = "amzn://apps/android?p=";
    private static final String PLAY_MARKET_URI = "market://details?id=";

    private AmazonUtil() {
    }

    public static boolean isAmazonDevice() {
        return AMAZON.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The app store link that the package name is appended to. */
    public static String getMarketURI() {
        return isAmazonDevice() ? AMAZON_MARKET_URI : PLAY_MARKET_URI;
    }

    public static Uri getParsedMarketURI(String packageName) {
        return Uri.parse(getMarketURI() + packageName);
    }
}
