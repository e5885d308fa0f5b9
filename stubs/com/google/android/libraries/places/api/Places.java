/*
 * Stand-in for the Places SDK's entry (Places), whose place search needs Google's servers; the
 * served AARs (6.x) also need a newer Java at run time than this host's. Keeps whether it was
 * started; the client it makes looks nothing up (the search field, AutocompleteSupportFragment,
 * asks the device's Geocoder).
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Locale;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        initialize(context, apiKey, Locale.getDefault());
    }

    public static void initialize(Context context, String apiKey, Locale locale) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient() { };
    }
}
