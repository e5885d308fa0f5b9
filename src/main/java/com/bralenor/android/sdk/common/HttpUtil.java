package com.bralenor.android.sdk.common;

/**
 * Links the app opens in a browser or web view.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    /** The page in the phone's language: the URL with a "lang" query parameter ("en", "es"); none for none. */
    public static String getLocalizedUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "lang=" + LocalizationUtil.getPhoneLang();
    }
}
