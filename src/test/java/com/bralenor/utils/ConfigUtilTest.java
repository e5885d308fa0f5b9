/*
 * Checks two ConfigUtil helpers: picking the text for the device language from a map keyed by
 * language code, with English as the fallback, and turning the configuration's comma-separated
 * featured coupon field into an array of codes.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bralenor.android.sdk.core.models.ApplicationConfiguration;

import org.junit.Test;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConfigUtilTest {

    @Test
    public void textInThePhonesLanguageElseEnglish() {
        // Locale.setDefault changes the default for the whole JVM, so the old default is saved
        // here and restored in the finally block; otherwise later tests would run under French.
        Locale before = Locale.getDefault();
        try {
            Map<String, String> texts = new HashMap<>();
            texts.put("en", "Update the app");
            texts.put("es", "Actualiza la app");
            // Only the language has to match: the map has no es_US key, yet es_US picks the "es"
            // entry.
            Locale.setDefault(new Locale("es", "US"));
            assertEquals("Actualiza la app", ConfigUtil.getLangSpecificString(texts));
            // There is no "fr" entry, so the English text is returned; a null map gives an empty
            // string.
            Locale.setDefault(Locale.FRANCE);
            assertEquals("Update the app", ConfigUtil.getLangSpecificString(texts));
            assertEquals("", ConfigUtil.getLangSpecificString(null));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void featuredCouponsAreTheListedCodes() {
        ApplicationConfiguration configuration = new ApplicationConfiguration();
        assertArrayEquals(new String[0], ConfigUtil.getFeaturedCoupons(configuration));
        // The space after the first comma and the empty entry after the trailing comma do not
        // appear in the expected array, so entries are trimmed and empty ones dropped.
        configuration.setFeaturedCoupon("9193, 5OFF,");
        assertArrayEquals(new String[]{"9193", "5OFF"}, ConfigUtil.getFeaturedCoupons(configuration));
    }
}
