/*
 * Builds a debug settings screen whose preferences are stored in a named SharedPreferences file.
 * It groups server URL choices, feature toggles, A/B test switches, blackout values and logging
 * switches, and, when a stored application config JSON exists, adds one generated control per
 * top-level key of that JSON. Preferences are appended to whichever category was created last, so
 * the setup steps in onCreate run in a fixed order. While the fragment is resumed, each preference
 * change refreshes the matching summary and is copied into the in-memory JSON, which is only
 * written back when the Save entry is tapped. Other entries reset the debug values, clear the
 * refresh token, open network logs, or sign out and restart the app.
 */
package com.bralenor.config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.bralenor.App;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.common.LogUtil;
import com.bralenor.common.kt.ActivityHelperKt;
import com.bralenor.config.networklogs.activities.NetworkLogsActivity;
import com.bralenor.dialogs.DialogButtonClickListener;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.DebugPreferenceHelper;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.utils.BuildConfigUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.CustomSwitchPreference;
import com.vallerel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own shared preference listener, registered only between onResume and onPause, so
 * edits made while paused are not mirrored into summaries or the JSON.
 */
public class PreferenceFragment extends android.preference.PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Name of the file set in onCreate before inflation, so both the XML preferences and every
     * generated one persist into it rather than into the default preferences.
     */
    private static final String PREF_NAME = "DebugPreferences";
    private static final String TAG = PreferenceFragment.class.getSimpleName();
    /**
     * Config JSON key that gets a list of fixed timeout choices instead of a free text field.
     */
    private static final String INACTIVE_TIME_LIMIT = "inactiveTimeLimit";
    /**
     * Category that every add helper appends to; each setup step replaces it with a new category,
     * so a preference always lands in the most recently created one.
     */
    private PreferenceCategory mPreferenceCategory;
    /**
     * Parsed copy of the stored config JSON; stays null when the stored text is blank or its parse
     * fails, and is changed in memory by updateConfigValues until Save persists it.
     */
    private JSONObject mJsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, otherwise the inflated preferences would
        // bind to the default SharedPreferences file.
        getPreferenceManager().setSharedPreferencesName(PREF_NAME);
        addPreferencesFromResource(R.xml.preference);
        // This order fixes the on-screen order of categories, and each call creates its own
        // category before adding to it because the helpers write into mPreferenceCategory.
        setupAPIs();
        setupFeatureToggle();
        setDefaultViews();
        setUpABTestScreen();
        setUpFutureOrderBlackout();
        setUpNetworkLogs();
        // A blank config adds nothing; a parse or type error is only logged so the rest of the
        // screen still appears.
        try {
            loadConfigJson();
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
        // SHOW SAVE VIEW
        Preference preference = new Preference(getPreferenceScreen().getContext());
        preference.setKey(getString(R.string.prefs_key_save));
        preference.setTitle(getString(R.string.prefs_save));
        // Lands in the category built last: the config subcategory if loading created one,
        // otherwise the logs category.
        mPreferenceCategory.addPreference(preference);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                this);
        super.onPause();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         final Preference preference) {
        final String key = preference.getKey();
        // Entries without a key are reported as unhandled without calling super.
        if (StringUtil.isEmpty(key)) {
            return false;
        }
        if (StringUtil.equals(key, getString(R.string.prefs_key_reset))) {
            // The reset only happens after the user confirms; the positive button's listener is
            // given this fragment.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(
                    getString(R.string.common_heads_up_title))
                    .setMessage(getString(R.string.prefs_dialog_message))
                    .setPositiveButton(getString(R.string.prefs_dialog_ok),
                            new DialogButtonClickListener(this, 3))
                    .setNegativeButton(getString(R.string.prefs_dialog_cancel), null).create();
            alertDialog.show();
            return true;
        } else if (StringUtil.equals(key, getString(R.string.prefs_key_save))) {
            // No config is loaded when the stored config JSON is blank
            if (mJsonObject != null) {
                String jsonString = mJsonObject.toString();
                // Persists the JSON as edited through the generated controls; before this point
                // those edits exist only in memory.
                PreferenceProvider.getPreferencesHelper().setApplicationConfigJson(jsonString);
                Toast.makeText(getActivity(), getString(R.string.prefs_toast_message),
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (PreferenceProvider.getPreferencesHelper().isOAuthKey(key)) {
            OAuthUtil.setRefreshOAuthToken(null);
            Toast.makeText(getActivity(), getString(R.string.oAuth_cleared_message),
                    Toast.LENGTH_SHORT).show();
            return true;
        } else if (StringUtil.equals(key, getString(R.string.prefs_key_save_local_config))) {
            // No return here, so after starting sign-out and restart the click still reaches the
            // super call below.
            processLocalConfigChange();
        }

        // Checked apart from the chain above; opening the log screen also ends in the super call.
        if (StringUtil.equals(key, getString(R.string.prefs_key_show_logs))) {
            startActivity(new Intent(getActivity(), NetworkLogsActivity.class));
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }


    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Null or blank keys are ignored, so no summary lookup or JSON update happens for them.
        if (StringUtil.isBlank(key)) {
            return;
        }

        // Blackout entries show the raw stored text, which is null until a value is entered.
        if (StringUtil.equals(key, getString(R.string.prefs_key_fo_blackout_delayed))
                || (StringUtil.equals(key, getString(R.string.prefs_key_fo_blackout_date)))) {
            findPreference(key).setSummary(sharedPreferences.getString(key, null));
        }
        // For the listed keys the summary is reread through the debug helper rather than the
        // passed preferences; other keys only get the JSON sync below.
        switch (key) {
            case "prefs_power_url":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getPowerUrl());
                break;
            case "prefs_credit_card_expired":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getCreditCardExpired());
                break;
            case "prefs_config_url":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getConfigUrl());
                break;
            case "prefs_auth_proxy_server_url":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getAuthProxyUrl());
                break;
            case "prefs_api_server_url":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getApiUrl());
                break;
            case "prefs_tracker_server_url":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getTrackerUrl());
                break;
            case "prefs_key_sf_env":
                findPreference(key).setSummary(PreferenceProvider.getDebugPreferenceHelper()
                        .getStringValue("prefs_key_sf_env"));
                // Changing the SF environment also clears the first-time SDK push-init flag held
                // by the main preferences helper.
                PreferenceProvider.getPreferencesHelper().clearFirstTimeSfSDKPushInit();
                break;
            case "prefs_key_launch_darkly_ab_test_env":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getStringValue(
                                "prefs_key_launch_darkly_ab_test_env"));
                break;
            case "prefs_key_launch_darkly_env":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().
                                getStringValue("prefs_key_launch_darkly_env"));
                break;
            case "prefs_credit_not_accepted":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().getCreditCardNotAccepted());
                break;
            case "Launch-Darkly-Debug-Experience":
                findPreference(key).setSummary(
                        PreferenceProvider.getDebugPreferenceHelper().
                                getStringValue("Launch-Darkly-Debug-Experience"));
                break;
            default:
                break;
        }
        // Runs for every key, but only keys present in the config JSON change anything.
        updateConfigValues(mJsonObject, key, sharedPreferences);
    }

    /**
     * Public static entry used by SummaryUpdateListener so titled list pickers show the chosen
     * value at once.
     */
    public static boolean onListPreferenceChanged(Preference preference, Object newValue) {
        return updateSummary(preference, newValue);
    }

    private static boolean updateSummary(Preference preference, Object newValue) {

        // Returning true accepts the change, so the new value is still persisted after the summary
        // is set.
        preference.setSummary(newValue.toString());
        return true;
    }

    private void setDefaultViews() {
        // Runs after setupAPIs because some keys looked up here, such as the config, API and power
        // server URLs, are created in code by that step.
        findPreference(getString(R.string.prefs_key_application_version))
                .setSummary(BuildConfigUtil.getBuildNumber());

        // Set Power Url - shared
        findPreference("prefs_power_url")
                .setSummary(PreferenceProvider.getDebugPreferenceHelper().getPowerUrl());

        // Set Config Server Url - shared
        findPreference("prefs_config_url").setSummary(PreferenceProvider
                .getDebugPreferenceHelper().getConfigUrl());

        // Set API Server Url - shared
        findPreference("prefs_api_server_url").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().getApiUrl());

        // Set Tracker URL - shared
        findPreference("prefs_tracker_server_url").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().getTrackerUrl());

        // Set Launch Darkly environment
        findPreference("prefs_key_launch_darkly_env").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().
                        getStringValue("prefs_key_launch_darkly_env"));

        // Set Launch Darkly AB test environment
        findPreference("prefs_key_launch_darkly_ab_test_env").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().
                        getStringValue("prefs_key_launch_darkly_ab_test_env"));

        // Set SF environment
        findPreference("prefs_key_sf_env").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().
                        getStringValue("prefs_key_sf_env"));

        // Set Auth Proxy URL
        findPreference("prefs_auth_proxy_server_url").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().
                        getAuthProxyUrl());

        findPreference("prefs_credit_card_expired").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().
                        getCreditCardExpired());

        findPreference("prefs_credit_not_accepted").setSummary(
                PreferenceProvider.getDebugPreferenceHelper().
                        getCreditCardNotAccepted());

        CustomSwitchPreference preference = (CustomSwitchPreference) findPreference(
                "prefs_key_debug_image_cdn");
        // The switch is set from the debug helper value, false when none is stored.
        preference.setChecked(PreferenceProvider.getDebugPreferenceHelper().
                getBooleanValue("prefs_key_debug_image_cdn", false));
    }

    /**
     * Builds one preference per top-level JSON key, alphabetical within each type, with switches
     * first, then text fields, then integer controls. Example: {"b":1,"a":"x","c":true} gives
     * switch c, text field a, then text field b.
     */
    private void setUpViews(JSONObject jsonObject, String subCategory) throws JSONException {
        Map<String, Boolean> booleanMap = new LinkedHashMap<String, Boolean>();
        Map<String, String> stringMap = new LinkedHashMap<String, String>();
        Map<String, Integer> integerMap = new LinkedHashMap<String, Integer>();
        Iterator<String> keys = jsonObject.keys();

        ArrayList<String> sortedList = new ArrayList<String>();
        while (keys.hasNext()) {
            String key = keys.next();
            sortedList.add(key);
        }

        // An empty object returns before any subcategory is made, so nothing is added and the
        // current category stays in place.
        if (CollectionUtil.isEmpty(sortedList)) {
            return;
        }

        Collections.sort(sortedList);
        for (String key : sortedList) {
            Object object = jsonObject.get(key);
            // Removes any stored value for the key first, so the new control starts from the JSON
            // value rather than an older saved edit; this happens even for keys whose type is
            // skipped below.
            clearExistingPreference(key);
            // Only Boolean, String and Integer values get controls; other JSON values such as
            // doubles, longs, arrays or nested objects are left out.
            if (object instanceof Boolean) {
                booleanMap.put(key, (Boolean) object);
            } else if (object instanceof String) {
                stringMap.put(key, (String) object);
            } else if (object instanceof Integer) {
                integerMap.put(key, (Integer) object);
            }
        }

        // ADD SUBCATEGORY IF ANY
        boolean showSubCategory = StringUtil.isNotEmpty(subCategory);
        // With a non-empty title the generated controls go into their own new category; otherwise
        // they join the current one.
        if (showSubCategory) {
            mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
            mPreferenceCategory.setTitle(subCategory);
            getPreferenceScreen().addPreference(mPreferenceCategory);
        }

        // The maps keep sorted key order, so this call order alone decides the grouping by type.
        handleBooleanType(booleanMap);
        handleStringType(stringMap);
        handleIntegerType(integerMap);
    }

    // BOOLEAN VIEWS
    private void handleBooleanType(final Map<String, Boolean> booleans) {
        for (Map.Entry<String, Boolean> entry : booleans.entrySet()) {
            addSwitchPref(entry.getKey(), entry.getValue());
        }
    }

    // ADD STRING-TYPE PREFERENCES
    private void handleStringType(final Map<String, String> strings) {
        for (Map.Entry<String, String> entry : strings.entrySet()) {
            addEditTextPref(entry.getKey(), entry.getValue());
        }
    }

    // ADD INTEGER-TYPE PREFERENCES
    private void handleIntegerType(final Map<String, Integer> integers) {
        for (Map.Entry<String, Integer> entry : integers.entrySet()) {
            String key = entry.getKey();
            // Example: {"inactiveTimeLimit": 30} becomes a list preference showing "30", using one
            // array for both labels and values; other integers become text fields holding their
            // decimal string.
            if (StringUtil.equals(key, INACTIVE_TIME_LIMIT)) {
                String inActiveTimeOutValue = String.valueOf(entry.getValue());
                addListPref(key, inActiveTimeOutValue,
                        R.array.inactivityTimeoutSettingsArray,
                        R.array.inactivityTimeoutSettingsArray
                );
            } else {
                // Held as a string because a text field persists text; updateConfigValues parses
                // it back into an integer.
                addEditTextPref(key, String.valueOf(entry.getValue()));
            }


        }
    }

    private void clearExistingPreference(String key) {
        DebugPreferenceHelper preferenceHelper = PreferenceProvider.getDebugPreferenceHelper();
        if (preferenceHelper.contains(key)) {
            preferenceHelper.remove(key);
        }
    }

    private void setupAPIs() {
        // Setup API
        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle("Servers URLS");
        getPreferenceScreen().addPreference(mPreferenceCategory);
        SharedPreferences preferences = getPreferenceScreen().getSharedPreferences();

        // Current stored choice, or the default URL from the app's resources when nothing is
        // stored yet; it becomes both the summary and the default value.
        String cofigUrl = preferences.getString("prefs_config_url",
                App.getInstance().getString(R.string.s3_base_url));
        // The titled list variant attaches SummaryUpdateListener, so the summary follows a new
        // selection right away.
        addListPref("prefs_config_url", "Static files", cofigUrl,
                R.array.configServers,
                R.array.configServers);

        String apiUrl = preferences.getString("prefs_api_server_url",
                App.getInstance().getString(R.string.base_api_url));
        addListPref("prefs_api_server_url", "API", apiUrl,
                R.array.debugAPIServers, R.array.debugAPIServers);

        String powerUrl = preferences.getString("prefs_power_url",
                App.getInstance().getString(R.string.base_url));
        addListPref("prefs_power_url", "POWER API", powerUrl,
                R.array.debugServers,
                R.array.debugServers);
    }

    private void setupFeatureToggle() {
        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle("FEATURE TOGGLE");
        getPreferenceScreen().addPreference(mPreferenceCategory);

        // Switch state comes from the stored value, false when absent.
        addSwitchPref(getString(R.string.prefs_key_coupon_cross_sell_enabled),
                "Coupon Cross Sell Enabled",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        getString(R.string.prefs_key_coupon_cross_sell_enabled), false)
        );

        addSwitchPref(getString(R.string.prefs_key_tracker_opt_out_enabled),
                "Tracker Opt-Out Enabled",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        getString(R.string.prefs_key_tracker_opt_out_enabled), false)
        );
    }

    // ADD NETWORK LOGS
    private void setUpNetworkLogs() {
        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle("SAVE LOGS/EVENTS");
        getPreferenceScreen().addPreference(mPreferenceCategory);
        addSwitchPref(getString(R.string.prefs_key_logs_analytics_Calls), "Analytics Logs",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        getString(R.string.prefs_key_logs_analytics_Calls), false)
        );

        addSwitchPref(getString(R.string.prefs_key_logs_network_Calls), "Network Logs",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        getString(R.string.prefs_key_logs_network_Calls), false)
        );

        addSwitchPref("Use-Fake-Token", "Use Fake Token",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        "Use-Fake-Token", false)
        );

        //Show Logs
        Preference preference = new Preference(getPreferenceScreen().getContext());
        // This entry stores no value; a tap on it is handled in onPreferenceTreeClick, which opens
        // the network log screen.
        preference.setKey(getString(R.string.prefs_key_show_logs));
        preference.setTitle(getString(R.string.prefs_show_log));
        mPreferenceCategory.addPreference(preference);
    }

    private void setUpFutureOrderBlackout() {
        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle(getString(R.string.prefs_fo_blackout_delayed_title));
        getPreferenceScreen().addPreference(mPreferenceCategory);
        // Null value: the fields start empty, and the summaries set below show whatever is already
        // stored for these keys.
        addEditTextPref(getString(R.string.prefs_key_fo_blackout_delayed), null);
        addEditTextPref(getString(R.string.prefs_key_fo_blackout_date), null);

        // Needed because addEditTextPref left the summary null; the stored text is shown instead.
        findPreference(getString(R.string.prefs_key_fo_blackout_delayed)).setSummary(
                getPreferenceScreen().getSharedPreferences().getString(
                        getString(R.string.prefs_key_fo_blackout_delayed), null));

        findPreference(getString(R.string.prefs_key_fo_blackout_date)).setSummary(
                getPreferenceScreen().getSharedPreferences().getString(
                        getString(R.string.prefs_key_fo_blackout_date), null)
        );
    }

    private void setUpABTestScreen() {
        mPreferenceCategory = new PreferenceCategory(getPreferenceScreen().getContext());
        mPreferenceCategory.setTitle(getString(R.string.prefs_ab_test_title));
        getPreferenceScreen().addPreference(mPreferenceCategory);

        // Title-less overload: the key doubles as the visible title.
        addSwitchPref("Use-Launch-Darkly-Debug",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        "Use-Launch-Darkly-Debug", false)
        );

        // Defaults to experience A when no choice is stored.
        String experience = getPreferenceScreen().getSharedPreferences().getString(
                "Launch-Darkly-Debug-Experience",
                ABExperiences.A.getValue());

        // The untitled list variant has no change listener; its summary is refreshed by
        // onSharedPreferenceChanged instead.
        addListPref("Launch-Darkly-Debug-Experience", experience,
                R.array.abTestNineExperiencesArray,
                R.array.abTestNineExperiencesArray);

        addSwitchPref("First-Time-User",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        "First-Time-User",
                        false)
        );

        addSwitchPref("NGSS_Store",
                getPreferenceScreen().getSharedPreferences().getBoolean(
                        "NGSS_Store",
                        false)
        );
    }

    // PREFERENCE VIEWS ManipulationS
    private void addSwitchPref(final String key, final boolean isEnabled) {
        addSwitchPref(key, key, isEnabled);
    }

    private void addSwitchPref(final String key, final String title, final boolean isEnabled) {
        CustomSwitchPreference preference = new CustomSwitchPreference(
                getPreferenceScreen().getContext());
        preference.setKey(key);
        preference.setTitle(title);
        preference.setChecked(isEnabled);
        // Default matches the initial state, so the switch needs no previously stored value.
        preference.setDefaultValue(isEnabled);
        mPreferenceCategory.addPreference(preference);
    }

    /**
     * Adds a free text field titled by its key, whose summary, text and default all start as the
     * given value, which may be null.
     */
    private void addEditTextPref(final String key, final String value) {
        EditTextPreference preference = new EditTextPreference(
                getPreferenceScreen().getContext());
        preference.setKey(key);
        preference.setTitle(key);
        preference.setSummary(value);
        preference.setText(value);
        preference.setDefaultValue(value);
        mPreferenceCategory.addPreference(preference);
    }

    /**
     * Untitled list variant: the key is the title and no change listener is attached, so its
     * summary changes only through onSharedPreferenceChanged or updateConfigValues.
     */
    private void addListPref(final String key, final String value, int textArray, int valuesArray) {
        ListPreference preference = new ListPreference(
                getPreferenceScreen().getContext());
        preference.setKey(key);
        preference.setTitle(key);
        preference.setSummary(value);
        preference.setDefaultValue(value);
        preference.setEntries(textArray);
        preference.setEntryValues(valuesArray);
        mPreferenceCategory.addPreference(preference);
    }

    /**
     * Same as the untitled variant but with a separate title and a SummaryUpdateListener that sets
     * the summary to the picked value before it is stored.
     */
    private void addListPref(final String key, final String title, final String value,
                             int textArray, int valuesArray) {
        ListPreference preference = new ListPreference(
                getPreferenceScreen().getContext());
        preference.setKey(key);
        preference.setTitle(title);
        preference.setSummary(value);
        preference.setDefaultValue(value);
        preference.setEntries(textArray);
        preference.setEntryValues(valuesArray);
        preference.setOnPreferenceChangeListener(new SummaryUpdateListener());
        mPreferenceCategory.addPreference(preference);
    }

    /**
     * Static bridge to the private reset, so code holding only a fragment reference can run it.
     */
    public static void onResetConfirmed(PreferenceFragment fragment, DialogInterface dialog,
                                        int which) {
        fragment.clearDebugPreferences(dialog, which);
    }

    private void clearDebugPreferences(DialogInterface dialog, int which) {
        // Drops the refresh token and then every debug preference before confirming with a toast.
        OAuthUtil.setRefreshOAuthToken(null);
        PreferenceProvider.getDebugPreferenceHelper().clear();
        Toast.makeText(getActivity(), getString(R.string.prefs_toast_message), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Copies the changed preference into the in-memory JSON, using the JSON's current value as
     * type guide and fallback default. Example: with {"timeout": 30}, typing "45" stores "45", so
     * the JSON gets the integer 45 and the summary shows "45"; typing "abc" raises
     * NumberFormatException, caught below, leaving 30 in place.
     */
    private void updateConfigValues(JSONObject jsonObject, String key,
                                    SharedPreferences sharedPreferences) {
        if (jsonObject == null) {
            return;
        }
        try {
            // CHECK IF OBJECT HAS KEY
            if (!jsonObject.has(key)) {
                return;
            }

            Object object = jsonObject.get(key);
            if (object instanceof Boolean) {
                // Boolean values get no summary update; switches show their own state.
                boolean value = sharedPreferences.getBoolean(key, (boolean) object);
                jsonObject.put(key, value);
            } else if (object instanceof String) {
                String value = sharedPreferences.getString(key, (String) object);
                jsonObject.put(key, value);
                findPreference(key).setSummary(value);
            } else if (object instanceof Integer) {
                String value = sharedPreferences.getString(key, String.valueOf(object));
                jsonObject.put(key, Integer.valueOf(value));
                findPreference(key).setSummary(value);
            }
        } catch (JSONException | NumberFormatException e) {
            Toast.makeText(getActivity(), "Failed - Exception", Toast.LENGTH_SHORT).show();
            LogUtil.d(TAG, e.getMessage());
        }
    }

    /**
     * Reads the stored config text, parses it and builds its controls under a subcategory titled
     * by the cdn string. A blank string leaves mJsonObject null, so Save and updateConfigValues do
     * nothing; a parse error propagates to onCreate.
     */
    private void loadConfigJson() throws JSONException {
        String configJson = PreferenceProvider.getPreferencesHelper().getApplicationConfigJson();
        if (StringUtil.isBlank(configJson)) {
            return;
        }
        // Assigned before setUpViews, so a failure inside it still leaves the parsed JSON
        // available for edits and Save.
        mJsonObject = new JSONObject(configJson);
        String cdnSubCategory = getString(R.string.cdn);
        setUpViews(mJsonObject, cdnSubCategory);
    }

    /***
     * Process configuration created from user/local. Sign the customer out, reinitialize the
     * application and relaunch it from the initial screen.
     */
    private void processLocalConfigChange() {
        Toast.makeText(getActivity(), getString(R.string.save_local_config_message),
                Toast.LENGTH_SHORT).show();

        // Taken on the main thread before the task starts, so both callbacks use this one
        // reference.
        final App application = (App) getActivity().getApplication();
        new AsyncTask<Void, Void, Response<LogoutCustomerCallback>>() {
            @Override
            protected Response<LogoutCustomerCallback> doInBackground(Void... params) {
                // The sign-out is tracked before the logout request runs, both on the background
                // thread.
                Analytics.trackSignOut("Preference Page",
                        application.getSession(getActivity()));
                return CustomerUtil.logOutCustomer(application.getSession(getActivity()));
            }

            @Override
            protected void onPostExecute(
                    Response<LogoutCustomerCallback> logoutCustomerCallbackResponse) {
                // Runs on the main thread once logout returns, whatever its response, then reopens
                // the first screen with the task cleared.
                application.reinitialize(getActivity());
                ActivityHelperKt.navigateToInitialLaunchWithClearTask(
                        getActivity());
            }
        }.execute();
    }
}
