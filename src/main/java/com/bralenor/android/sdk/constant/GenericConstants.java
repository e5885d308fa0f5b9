package com.bralenor.android.sdk.constant;

/**
 * Constants shared by the SDK's helpers.
 */
public final class GenericConstants {
    /** The source organization an order placed from the Android app names. */
    public static final String SOURCE_ORG_URI_ANDROID = "android.example";

    private GenericConstants() {
    }
}
