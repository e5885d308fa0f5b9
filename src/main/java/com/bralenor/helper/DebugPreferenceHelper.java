/*
 * Reads the developer settings from the given preferences, one fixed key per getter, through the
 * inherited getStringValue; clear empties the whole store, so every getter afterwards reads a
 * missing key.
 */
package com.bralenor.helper;

import android.content.SharedPreferences;

/**
 * The developer settings ("DebugPreferences", edited on the preference screen): server URLs and
 * the test switches for card errors.
 */
public class DebugPreferenceHelper extends SharedPreferencesHelper {
    public static final String PREF_NAME = "DebugPreferences";

    /**
     * The same preferences object handed to the superclass, kept here so that clear can open an
     * editor on it.
     */
    private final SharedPreferences debugSettings;

    public DebugPreferenceHelper(final SharedPreferences settings) {
        super(settings);
        this.debugSettings = settings;
    }

    public String getPowerUrl() {
        return getStringValue("prefs_power_url");
    }

    public String getConfigUrl() {
        return getStringValue("prefs_config_url");
    }

    public String getAuthProxyUrl() {
        return getStringValue("prefs_auth_proxy_server_url");
    }

    public String getApiUrl() {
        return getStringValue("prefs_api_server_url");
    }

    public String getTrackerUrl() {
        return getStringValue("prefs_tracker_server_url");
    }

    public String getCreditCardExpired() {
        return getStringValue("prefs_credit_card_expired");
    }

    public String getCreditCardNotAccepted() {
        return getStringValue("prefs_credit_not_accepted");
    }

    /**
     * Drops every developer setting.
     */
    public void clear() {
        // apply updates the in-memory values at once and writes them to disk in the background,
        // without blocking the caller.
        debugSettings.edit().clear().apply();
    }
}
