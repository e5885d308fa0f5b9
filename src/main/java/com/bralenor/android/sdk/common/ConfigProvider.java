package com.bralenor.android.sdk.common;

/**
 * Where the app's services are, under the back-end base URL the SDK was initialised with
 * (the SDK entry's initialize).
 */
public final class ConfigProvider {
    private static String rootUrl;

    private ConfigProvider() {
    }

    /** Called by the SDK's initialisation with the back end's base URL (ending with a slash). */
    public static void setRootURL(String baseUrl) {
        rootUrl = baseUrl;
    }

    /** The back end's base URL: the shop's own pages are under it. */
    public static String getRootURL() {
        return rootUrl;
    }

    /** The services that are not ordering services (the assistant, for one). */
    public static String getApiRootURL() {
        return rootUrl + "api/";
    }

    /** The app's configuration files (feature paths are appended to it). */
    public static String getMainUrl() {
        return rootUrl + "config/";
    }
}
