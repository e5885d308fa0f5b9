/*
 * Holds one debug preference helper and one shared preferences helper in static fields. Setters
 * install them and getters return them, so each getter returns null until its setter has run.
 */
package com.bralenor.helper;

public final class PreferenceProvider {

    /**
     * Both fields are static and unsynchronized, so the last call to a setter wins for the whole
     * process.
     */
    private static DebugPreferenceHelper sDebugPreferenceHelper;
    private static SharedPreferencesHelper sReleasePreferencesHelper;

    public static DebugPreferenceHelper getDebugPreferenceHelper() {
        return sDebugPreferenceHelper;
    }

    public static SharedPreferencesHelper getPreferencesHelper() {
        return sReleasePreferencesHelper;
    }

    public static void setDebugPreferenceHelper(DebugPreferenceHelper preferenceHelper) {
        sDebugPreferenceHelper = preferenceHelper;
    }

    public static void setSharedPreferencesHelper(SharedPreferencesHelper preferenceHelper) {
        sReleasePreferencesHelper = preferenceHelper;
    }
}
