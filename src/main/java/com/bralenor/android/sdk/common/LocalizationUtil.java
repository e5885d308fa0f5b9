package com.bralenor.android.sdk.common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The phone's language, and texts in it.
 */
public final class LocalizationUtil {
    private static final String SPANISH = "es";

    private LocalizationUtil() {
    }

    public static Locale getPhoneLocale() {
        return Locale.getDefault();
    }

    public static String getPhoneLang() {
        return getPhoneLocale().getLanguage();
    }

    public static boolean isSpanishLocale() {
        return SPANISH.equals(getPhoneLang());
    }

    /** The string resource in the phone's language, whatever the app's own configuration says. */
    public static String getStringFromLocale(Context context, int resId) {
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getPhoneLocale());
        return context.createConfigurationContext(configuration).getString(resId);
    }
}
