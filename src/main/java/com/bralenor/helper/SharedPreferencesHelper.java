package com.bralenor.helper;

import android.content.SharedPreferences;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.BuildConfigUtil;

/**
 * Defines helper to interact with preferences.
 */
public class SharedPreferencesHelper {
    /**
     * Public keys are meant for callers that use the generic getters and setters directly. Private
     * keys are reached only through the named accessors below.
     */
    public static final String KEY_ORDER_TIME = "order_time_key";
    public static final String KEY_ORDER_ID = "order_id_key";
    public static final String KEY_STORE_NUMBER = "store_number_key";
    public static final String KEY_LOGIN_METHOD = "login_method_key";
    public static final String DEFAULT_LOGIN_METHOD = "Email";
    private static final String OAUTH_TOKEN = "oauth_token";
    /**
     * Default returned by getIntegerValue(String) for a missing key.
     */
    private static final int DEFAULT_INT_VALUE = -1;
    private static final String PREF_FIRST_TIME_SF_SDK_PUSH_INIT = "prefs_first_time_sf_sdk_push_init";

    private static final String TRACKER_PHONE_NUMBER = "prefTrackerKey";
    private static final String TRACKER_PHONE_EXTENSION = "prefTrackerExtension";

    private static final String IMAGE_CACHE_DATE = "key_image_cache_date";
    public static final String KEY_SURVEY = "survey_key";
    public static final String KEY_FIRST_INSTALLED = "firstInstalled";
    public static final String SURVEY_PREFERENCES = "survey_preferences";
    public static final String FIRST_INSTALL_PREFERENCES = "first_install";

    private static final String NO_CHEESE_DONT_SHOW = "no_cheese_dont_show_again";
    private static final String NO_SAUCE_DONT_SHOW = "no_sauce_dont_show_again";
    private static final String NO_CHEESE_SAUCE_DONT_SHOW = "no_cheese_sauce_dont_show_again";
    private static final String KEY_QUICK_LINK_DIALOG_SHOWN = "key_quick_link_shown";
    private static final String APP_RATED_VERSION = "app_rated_version";
    private static final String APP_CONFIGURATION_JSON = "application_config_json";
    private static final String KEY_COBB_REMINDER_META_DATA = "key_cobb_reminder_meta_data";
    private static final String KEY_CCPA_CUSTOMER_OPTED_OUT = "isCustomerOptedOutCCPA";
    private static final String KEY_DINNER_BELL_GROUP_ORDER_ID = "key_dinner_bell_group_order_id";

    public static final String FORCE_UPGRADE_SKIPPED_ONCE = "force_upgrade_skipped";

    private static final String KEY_APP_LOCAL_ADVERTISING_ID = "key_app_local_advertising_id";
    private static final String KEY_APP_50_VERSION = "key_app_50_version";
    public static final String KEY_BANNER_PUSH_NOTIFICATION = "banner_push_notifications";

    private static final String MARKETING_PUSH_ENABLED = "marketing_push_enabled";
    private static final String NOTIFICATION_SETTINGS_ENABLED = "notification_settings_enabled";

    private final SharedPreferences settings;

    /**
     * Returns the boolean value for the given key, or false if not in preferences.
     *
     * @param key Key to use to get value.
     * @return boolean value.
     */
    public boolean getBooleanValue(final String key) {
        // A missing key and a stored false both return false.
        return getBooleanValue(key, false);
    }

    /**
     * Returns the integer value for the given key, or -1 if not in preferences.
     *
     * @param key Key to use to get value.
     * @return int value.
     */
    public int getIntegerValue(final String key) {
        // A stored -1 cannot be told apart from a missing key. Reading a key that holds a non-int
        // value throws ClassCastException, as with all typed getters here.
        return this.settings.getInt(key, DEFAULT_INT_VALUE);
    }

    /**
     * Returns the boolean value for the given key, or the default value if not in preferences.
     *
     * @param key          Key to use to get value.
     * @param defaultValue Default value to use if key not found in preferences.
     * @return boolean value.
     */
    public boolean getBooleanValue(final String key, final boolean defaultValue) {
        return this.settings.getBoolean(key, defaultValue);
    }

    /**
     * Returns the integer value for the given key, or the default value if not in preferences.
     *
     * @param key          Key to use to get value.
     * @param defaultValue Default value to use if key not found in preferences.
     * @return int value.
     */
    public int getIntegerValue(final String key, final int defaultValue) {
        return this.settings.getInt(key, defaultValue);
    }

    /**
     * Constructs a new SharedPreferencesHelper using specified preferences.
     * @param settings SharedPreferences to use.
     */
    public SharedPreferencesHelper(final SharedPreferences settings) {
        // Every read and write goes straight to this instance. The helper keeps no state of its
        // own, so several helpers over the same preferences stay in step.
        this.settings = settings;
    }

    public boolean contains(final String key) {
        return this.settings.contains(key);
    }

    public void remove(final String key) {
        this.settings.edit().remove(key).apply();
    }

    /**
     * Returns value for the given key, if preference exists and "0" otherwise.
     * @param key for retrieving value from preferences.
     * @return long value if preference exists. Otherwise returns 0.
     */
    private long getLongValue(final String key) {
        // A missing key reads as 0, so a stored timestamp of 0 looks the same as never set.
        return this.settings.getLong(key, 0L);
    }

    /**
     * Sets the Long value in preferences for the given key.
     * @param key   for setting value in preference.
     * @param value value to be set in preference.
     */
    private void setLongValue(final String key, final long value) {
        // Written with apply: memory is updated at once and the disk write happens in the
        // background.
        this.settings.edit().putLong(key, value).apply();
    }

    /**
     * Removes key from preference if it exists.
     */
    public void clearFirstTimeSfSDKPushInit() {
        // This uses commit rather than apply, so the removal reaches disk before the method
        // returns and blocks the calling thread while it does. The next isFirstTimeSfSDKPushInit
        // call will return true again.
        settings.edit().remove(PREF_FIRST_TIME_SF_SDK_PUSH_INIT).commit();
    }

    /**
     * returns version for when app 50 is eligible to get bucketed into.
     *
     * @return version when app 50 is eligible
     */
    public String getApp50EligibleVersion() {
        return getStringValue(KEY_APP_50_VERSION);
    }


    /**
     * To get the id for an onboarded user to enroll them into AppLocal (A/B) testing.
     *
     * @return stored local advertising id.
     */
    public String getAppLocalAdvertisingId() {
        return getStringValue(KEY_APP_LOCAL_ADVERTISING_ID);
    }

    /**
     * For checking whether app has been rated atleast once in particular app version.
     *
     * @return the app version in which the app was rated.
     */
    public String getAppRatedVersion() {
        return getStringValue(APP_RATED_VERSION);
    }

    /**
     * Returns the application configuration for the app as a JSON string.
     *
     * @return the application configuration JSON.
     */
    public String getApplicationConfigJson() {
        return getStringValue(APP_CONFIGURATION_JSON);
    }

    /**
     * Gets a millisecond timestamp of the last image cache date.
     * If date is not stored, returns 0.
     *
     * @return image cache date
     */
    public long getImageCacheDate() {
        // 0 means no image cache date has been stored.
        return getLongValue(IMAGE_CACHE_DATE);
    }

    /**
     * Gets the reminder date.
     *
     * @return the reminder date or an empty string if date not stored in preferences.
     */
    public String getKeyCobbReminderMetaData() {
        return getStringValue(KEY_COBB_REMINDER_META_DATA);
    }

    /**
     * Returns the login method found in preferences.
     *
     * @return Stored login method.
     */
    public String getLoginMethod() {
        // Falls back to "Email" when no login method has been stored.
        return getStringValueOrDefault(KEY_LOGIN_METHOD, DEFAULT_LOGIN_METHOD);
    }

    /**
     * Returns the oauth token stored in preferences.
     *
     * @return Stored token.
     */
    public String getOAuthToken() {
        return getStringValue(OAUTH_TOKEN);
    }

    /**
     * @return preference for force upgrade dialog
     */
    public boolean getSkipOncePreference() {
        // Defaults to false, so the force upgrade dialog counts as not yet skipped until true is
        // stored.
        return getBooleanValue(FORCE_UPGRADE_SKIPPED_ONCE);
    }

    /**
     * Returns a String value stored in preferences for the key passed.
     *
     * @param key Key to use to get value.
     * @return String value.
     */
    public String getStringValue(final String key) {
        // Missing keys read as "", so callers of the string getters never get null for an absent
        // preference.
        return this.settings.getString(key, "");
    }

    /**
     * Returns a String value for the specified key or the default value passed in if
     * value not in preferences.
     *
     * @param key          Key to use to get value.
     * @param defaultValue Default value to use if key not found in preferences.
     * @return String value associated with key or defaultValue if not found in preferences.
     */
    public String getStringValueOrDefault(final String key, final String defaultValue) {
        return this.settings.getString(key, defaultValue);
    }

    /**
     * Reads the tracker phone extension from shared pref.
     *
     * @return stored phone extension
     */
    public String getTrackerPhoneExtension() {
        return this.getStringValue(TRACKER_PHONE_EXTENSION);
    }

    /**
     * Reads the tracker phone number from shared pref.
     *
     * @return stored phone number
     */
    public String getTrackerPhoneNumber() {
        return this.getStringValue(TRACKER_PHONE_NUMBER);
    }

    /**
     * Checks if a customer has opt out of CCPA.
     *
     * @return true if customer is opted out of CCPA
     */
    public boolean isCCPACustomerOptedOut() {
        return getBooleanValue(KEY_CCPA_CUSTOMER_OPTED_OUT);
    }

    /**
     * Checks first time sf-sdk push init and marks it as done.
     *
     * @return false if the preference already exists; true otherwise.
     */
    public boolean isFirstTimeSfSDKPushInit() {
        // Only the presence of the key matters, not its stored value, so the first call returns
        // true and every later call returns false until clearFirstTimeSfSDKPushInit removes the
        // key. Because apply updates the in-memory map at once, a second call in the same process
        // already sees the key even before the disk write finishes.
        final boolean returnVal;

        // contains is used rather than getBoolean because any stored value, even false, marks the
        // init as done.
        if (this.settings.contains(PREF_FIRST_TIME_SF_SDK_PUSH_INIT)) {
            returnVal = false;
        } else {
            this.setBooleanValue(PREF_FIRST_TIME_SF_SDK_PUSH_INIT, true);
            returnVal = true;
        }

        return returnVal;
    }

    /**
     * Gets whether the marketing push is enabled
     * @return stored value; true if not stored
     */
    public boolean isMarketingPushEnabled() {
        // Defaults to true, so an unset preference reads the same as an explicit opt-in. Use
        // isMarketingPushPrefsExist to tell the two apart.
        return getBooleanValue(MARKETING_PUSH_ENABLED, true);
    }

    /**
     * Gets whether the marketing push preference exists
     * @return True if the marketing push preference exists; False otherwise
     */
    public boolean isMarketingPushPrefsExist() {
        // True once any value has been stored, letting callers tell a user choice from the default
        // true.
        return settings.contains(MARKETING_PUSH_ENABLED);
    }

    /**
     * Verifies if user have allowed push notification permission
     *
     * @return boolean
     */
    public Boolean isNotificationAllowed() {
        // The stored primitive is boxed here, so the result is never null and is false when the
        // key was never written.
        return getBooleanValue(KEY_BANNER_PUSH_NOTIFICATION);
    }

    /**
     * Gets whether the notification settings is enabled
     * @return stored value; true if not stored
     */
    public boolean isNotificationSettingsEnabled() {
        // Defaults to true like marketing push. isNotificationSettingsPrefsExist tells a stored
        // true from an unset key.
        return getBooleanValue(NOTIFICATION_SETTINGS_ENABLED, true);
    }

    /**
     * Gets whether the notification settings preference exists
     * @return True if the notification settings preference exists; False otherwise
     */
    public boolean isNotificationSettingsPrefsExist() {
        return settings.contains(NOTIFICATION_SETTINGS_ENABLED);
    }

    /**
     * Checks to see if key matches OAuth token.
     *
     * @param key Key to check.
     * @return True if the OAuth token; otherwise false.
     */
    public boolean isOAuthKey(final String key) {
        // Compares against the preference key name, not the token value, so a caller can recognise
        // the token's key among other keys.
        return StringUtil.equals(key, OAUTH_TOKEN);
    }


    /**
     * @param key   preference key of the alert
     * @param sfKey alert shown for the product sfKey
     * @return true if the alert is shown earlier
     */
    public boolean isProductRemovedAlertShown(final String key, final String sfKey) {
        // Only one sfKey is kept per key, because setProductRemovedAlertShown overwrites it.
        // Storing a second product under the same key makes this return false for the first.
        final String value = getStringValue(key);
        return (StringUtil.equals(value, sfKey));
    }

    /**
     * Returns true if quick link dialog is shown once. otherwise false.
     *
     * @return true if dialog is shown earlier otherwise false.
     */
    public boolean isQuickLinkDialogShown() {
        return getBooleanValue(KEY_QUICK_LINK_DIALOG_SHOWN);
    }

    /**
     * Determines whether to show No Cheese dialog.
     *
     * @return true - show the dialog.  Otherwise false.
     */
    public boolean isShowNoCheeseDialog() {
        return getBooleanValue(NO_CHEESE_DONT_SHOW, true);
    }

    /**
     * Determines whether to show No Cheese/No Sauce dialog.
     *
     * @return true - show the dialog.  Otherwise false.
     */
    public boolean isShowNoCheeseSauceDialog() {
        return getBooleanValue(NO_CHEESE_SAUCE_DONT_SHOW, true);
    }

    /**
     * Determines whether to show No Sauce dialog.
     *
     * @return true - show the dialog.  Otherwise false.
     */
    public boolean isShowNoSauceDialog() {
        return getBooleanValue(NO_SAUCE_DONT_SHOW, true);
    }

    /**
     * Set a app50 bucket version when a user will be eligible to get bucketed.
     *
     * @param versionName current version name.
     */
    public void setApp50EligibleVersion(final String versionName) {
        setStringValue(KEY_APP_50_VERSION, versionName);
    }

    /**
     * Sets the local advertising id used for testing.
     *
     * @param advertisingId new advertisingId.
     */
    public void setAppLocalAdvertisingId(final String advertisingId) {
        setStringValue(KEY_APP_LOCAL_ADVERTISING_ID, advertisingId);
    }

    /**
     * Sets the version name in preference when user rate our app.
     */
    public void setAppRatedVersion() {
        // Stores the running build's version name, so comparing getAppRatedVersion with the
        // current version tells whether a rating happened in this version.
        setStringValue(APP_RATED_VERSION, BuildConfigUtil.getVersionName());
    }

    /**
     * Stores the application configuration for the app as a JSON string.
     *
     * @param applicationConfig the application configuration JSON.
     */
    public void setApplicationConfigJson(final String applicationConfig) {
        setStringValue(APP_CONFIGURATION_JSON, applicationConfig);
    }

    /**
     * Sets the boolean value in preferences for the given key.
     *
     * @param key   for setting value in preference.
     * @param value value to be set in preference.
     */
    public void setBooleanValue(final String key, final boolean value) {
        this.settings.edit().putBoolean(key, value).apply();
    }

    /**
     * Sets the cutomer opted out CCPA status
     *
     * @param isCustomerOptedOutCCPA variable to save the status
     */
    public void setCCPACustomerOptedOut(final boolean isCustomerOptedOutCCPA) {
        setBooleanValue(KEY_CCPA_CUSTOMER_OPTED_OUT, isCustomerOptedOutCCPA);
    }

    /**
     * Sets the image cache date to the given date
     *
     * @param date the date to be cached
     */
    public void setImageCacheDate(final long date) {
        setLongValue(IMAGE_CACHE_DATE, date);
    }

    /**
     * Sets an integer value in preferences for the given key
     *
     * @param key   for setting value in preference.
     * @param value value to be set in preference.
     */
    public void setIntegerValue(final String key, final int value) {
        this.settings.edit().putInt(key, value).apply();
    }

    /**
     * Saves the reminder Date in preferences.
     *
     * @param reminderDate to cache.
     */
    public void setKeyCobbReminderMetaData(final String reminderDate) {
        setStringValue(KEY_COBB_REMINDER_META_DATA, reminderDate);
    }

    /**
     * Sets the login method in preference.
     *
     * @param loginMethod Login method to store.
     */
    public void setLoginMethod(final String loginMethod) {
        setStringValue(KEY_LOGIN_METHOD, loginMethod);
    }

    /**
     * Sets whether the marketing push is enabled or not
     * @param isMarketingPushEnabled Whether marketing push is enabled
     */
    public void setMarketingPushEnabled(final boolean isMarketingPushEnabled) {
        setBooleanValue(MARKETING_PUSH_ENABLED, isMarketingPushEnabled);
    }

    /**
     * Sets whether notification settings is enabled or not
     * @param isNotificationSettingsEnabled Whether notification settings is enabled
     */
    public void setNotificationSettingsEnabled(final boolean isNotificationSettingsEnabled) {
        setBooleanValue(NOTIFICATION_SETTINGS_ENABLED, isNotificationSettingsEnabled);
    }

    /**
     * Stores OAuth token in preferences.
     *
     * @param token Token to store.
     */
    public void setOAuthToken(final String token) {
        setStringValue(OAUTH_TOKEN, token);
    }

    /**
     * Stores the product sfKey under the given key, which notifies that
     * the user is informed that menu product removed - mandatory modifier exists.
     *
     * @param key     to set the dynamic key for alert to be shown.
     * @param sfValue value set for the product sfKey
     */
    public void setProductRemovedAlertShown(final String key, final String sfValue) {
        // The key is supplied by the caller, so separate alerts can use separate keys and each
        // keeps its own last product.
        setStringValue(key, sfValue);
    }

    /**
     * sets true if user has allowed notification banner permission.
     *
     * @param allowed if user has allowed notification permission or not
     */
    public void setPushNotificationPermission(final Boolean allowed) {
        // The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException
        // instead of storing anything.
        setBooleanValue(KEY_BANNER_PUSH_NOTIFICATION, allowed);
    }

    /**
     * Sets true if quick link dialog is shown once.
     *
     * @param isQuickLinkDialogShown whether the quick link dialog was shown
     */
    public void setQuickLinkDialogShown(boolean isQuickLinkDialogShown) {
        setBooleanValue(KEY_QUICK_LINK_DIALOG_SHOWN, isQuickLinkDialogShown);
    }

    /**
     * Set preference indicating whether we should always show No Cheese dialog.
     *
     * @param showNoCheeseDialog true - show No Cheese dialog.  Otherwise false.
     */
    public void setShowNoCheeseDialog(final boolean showNoCheeseDialog) {
        // The value stored under this "dont show" key is the show flag itself: true means show. It
        // defaults to true on read, so the dialog shows until false is stored. The same holds for
        // the No Sauce and No Cheese/No Sauce keys.
        setBooleanValue(NO_CHEESE_DONT_SHOW, showNoCheeseDialog);
    }

    /**
     * Set preference indicating whether we should always show No Cheese/No Sauce dialog.
     *
     * @param showNoCheeseSauceDialog true - show No Cheese/No Sauce dialog.  Otherwise false.
     */
    public void setShowNoCheeseSauceDialog(final boolean showNoCheeseSauceDialog) {
        setBooleanValue(NO_CHEESE_SAUCE_DONT_SHOW, showNoCheeseSauceDialog);
    }

    /**
     * Set preference indicating whether we should always show No Sauce dialog.
     *
     * @param showNoSauceDialog true - show No Sauce dialog.  Otherwise false.
     */
    public void setShowNoSauceDialog(final boolean showNoSauceDialog) {
        setBooleanValue(NO_SAUCE_DONT_SHOW, showNoSauceDialog);
    }

    /**
     * Stores whether the force upgrade dialog was skipped once.
     *
     * @param env preference for force upgrade dialog
     */
    public void setSkipOncePreference(boolean env) {
        setBooleanValue(FORCE_UPGRADE_SKIPPED_ONCE, env);
    }

    /** Keeps the id of the customer's active group order. */
    public void setDinnerBellGroupOrderId(String groupOrderId) {
        setStringValue(KEY_DINNER_BELL_GROUP_ORDER_ID, groupOrderId);
    }

    /**
     * Sets the String value in preferences for the given key.
     *
     * @param key   for setting value in preference.
     * @param value value to be set in preference.
     */
    public void setStringValue(final String key, final String value) {
        // In Android, putString with a null value removes the key, so a later getStringValue
        // returns "" instead of null. apply updates memory at once and writes to disk in the
        // background.
        this.settings.edit().putString(key, value).apply();
    }

    /**
     * Save tracker phone number and extension into shared pref.
     *
     * @param name      Phone number
     * @param extension Phone extension
     */
    public void setTrackerPhoneNumberAndExtension(final String name, final String extension) {
        // Number and extension go through two separate edits, so they are not written as one unit.
        // A reader between the two calls can see the new number with the old extension.
        this.settings.edit().putString(TRACKER_PHONE_NUMBER, name).apply();
        this.settings.edit().putString(TRACKER_PHONE_EXTENSION, extension).apply();
    }

}
