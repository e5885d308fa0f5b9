package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.model.CrossSellCategory;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Loads the app's configuration files from the back end's configuration folder
 * (ConfigProvider.getMainUrl()) into the session. A file that can't be read or parsed leaves the
 * session's value as it was.
 */
public class ConfigurationHelper {

    /** The application configuration's file, beside the feature files it names. */
    static final String APPLICATION_CONFIGURATION_FILE = "application.cfg";

    /** Product codes that can't be ordered half and half, and the payment settings, as loaded. */
    static volatile List<String> sNoHalfAndHalf;
    static volatile Object sPayments;

    private final MobileAppSession session;

    public ConfigurationHelper(MobileAppSession session) {
        this.session = session;
    }

    public void loadApplicationConfiguration() {
        ApplicationConfiguration configuration = load(ConfigProvider.getMainUrl() + APPLICATION_CONFIGURATION_FILE,
                ApplicationConfiguration.class);
        if (configuration != null) {
            session.setApplicationConfiguration(configuration);
        }
    }

    /** The tip amounts offered at checkout. */
    public void loadTipsInfoList(String url) {
        List<Integer> tips = load(url, new TypeToken<List<Integer>>() { }.getType());
        if (tips != null) {
            session.setTipsInfoList(tips);
        }
    }

    public void loadCrossSell(String url) {
        List<CrossSellCategory> crossSell = load(url, new TypeToken<List<CrossSellCategory>>() { }.getType());
        if (crossSell != null) {
            session.setCrossSell(crossSell);
        }
    }

    /** The product codes offered as upsells. */
    public void loadUpSell(String url) {
        List<String> codes = load(url, new TypeToken<List<String>>() { }.getType());
        if (codes != null) {
            session.setUpsellCodeList(codes);
        }
    }

    public void loadNoHalfAndHalf(String url) {
        List<String> codes = load(url, new TypeToken<List<String>>() { }.getType());
        if (codes != null) {
            sNoHalfAndHalf = codes;
        }
    }

    public void loadPayments(String url) {
        Object payments = load(url, Object.class);
        if (payments != null) {
            sPayments = payments;
        }
    }

    private static <T> T load(String url, Type type) {
        try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            return Gsons.DEFAULT_GSON.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }
}
