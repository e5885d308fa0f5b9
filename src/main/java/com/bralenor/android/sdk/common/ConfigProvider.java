package com.bralenor.android.sdk.common;

import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.json.Gsons;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Where the app's services are, under the back-end base URL the SDK was initialised with
 * (the SDK entry's initialize).
 */
public final class ConfigProvider {
    /** The application configuration's file in the configuration folder. */
    private static final String APPLICATION_CONFIGURATION_FILE = "application.cfg";
    private static String rootUrl;
    private static ApplicationConfiguration cachedConfiguration;

    private ConfigProvider() {
    }

    /** Called by the SDK's initialisation with the back end's base URL (ending with a slash). */
    public static void setRootURL(String baseUrl) {
        rootUrl = baseUrl;
        cachedConfiguration = null;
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

    /**
     * The application configuration read from the configuration folder, read once per base URL;
     * null while it can't be read.
     */
    public static synchronized ApplicationConfiguration getCachedConfiguration() {
        if (cachedConfiguration == null && rootUrl != null) {
            try (Reader reader = new InputStreamReader(
                    new URL(getMainUrl() + APPLICATION_CONFIGURATION_FILE).openStream(), StandardCharsets.UTF_8)) {
                cachedConfiguration = Gsons.DEFAULT_GSON.fromJson(reader, ApplicationConfiguration.class);
            } catch (Exception e) {
                return null;
            }
        }
        return cachedConfiguration;
    }

    /** The card brand the configuration says stores don't take; null when it names none. */
    public static CreditCardType getCreditCardsNotTakenByStores() {
        ApplicationConfiguration configuration = getCachedConfiguration();
        return configuration == null ? null : toCardType(configuration.getCreditCardsNotTakenByStores());
    }

    /** The card brand the configuration says counts as expired; null when it names none. */
    public static CreditCardType getCreditCardsExpired() {
        ApplicationConfiguration configuration = getCachedConfiguration();
        return configuration == null ? null : toCardType(configuration.getCreditCardsExpired());
    }

    private static CreditCardType toCardType(String name) {
        return name == null || name.isEmpty() ? null : CreditCardType.fromNameString(name);
    }
}
