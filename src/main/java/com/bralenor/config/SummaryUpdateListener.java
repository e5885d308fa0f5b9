/*
 * Passes list preference changes to PreferenceFragment, which sets the summary to the new value
 * and accepts the change.
 */
package com.bralenor.config;

import android.preference.Preference;

public final class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return PreferenceFragment.onListPreferenceChanged(preference, newValue);
    }
}
