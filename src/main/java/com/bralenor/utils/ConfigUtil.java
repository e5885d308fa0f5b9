package com.bralenor.utils;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.LocalizationUtil;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the texts and settings of the application configuration: its texts come as maps from a
 * language code to the text in that language.
 */
public final class ConfigUtil {
    static final String DEFAULT_LANGUAGE = "en";

    private ConfigUtil() {
    }

    /**
     * The text in the phone's language; else the English one; else any; "" where the map holds
     * none.
     */
    public static String getLangSpecificString(Map<String, String> texts) {
        if (texts == null || texts.isEmpty()) {
            return "";
        }
        String text = texts.get(LocalizationUtil.getPhoneLang());
        if (StringUtil.isBlank(text)) {
            text = texts.get(DEFAULT_LANGUAGE);
        }
        if (StringUtil.isBlank(text)) {
            text = texts.values().iterator().next();
        }
        return text == null ? "" : text;
    }

    public static String getUpgradeMessage(MobileAppSession session) {
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        return configuration == null ? "" : getLangSpecificString(configuration.getUpgradeMessage());
    }

    public static String getItemAvailabilityMessage(MobileAppSession session) {
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        return configuration == null ? "" : getLangSpecificString(configuration.getItemAvailabilityMessage());
    }

    public static String getContactlessServiceUrl(MobileAppSession session) {
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        return configuration == null ? "" : getLangSpecificString(configuration.getContactlessServiceUrl());
    }

    /** The featured coupon codes, which the configuration lists with commas; none when unset. */
    public static String[] getFeaturedCoupons(ApplicationConfiguration configuration) {
        List<String> codes = new ArrayList<>();
        if (configuration != null && configuration.getFeaturedCoupon() != null) {
            for (String code : configuration.getFeaturedCoupon().split(",")) {
                if (StringUtil.isNotBlank(code)) {
                    codes.add(code.trim());
                }
            }
        }
        return codes.toArray(new String[0]);
    }

    /** What a specialty pizza costs more, as the configuration gives it; null when unset. */
    public static String getSpecialtyUpsellCost(ApplicationConfiguration configuration) {
        return configuration == null ? null : configuration.getSpecialtyPizzaUpsellCost();
    }

    /**
     * The band-jumper offer shows to a customer enrolled in loyalty where the configuration names
     * the loyalty campaign (the campaign the offer loads; a customer not in it gets no offer).
     */
    public static boolean canShowBandJumper(MobileAppSession session) {
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        return configuration != null && StringUtil.isNotBlank(configuration.getLoyaltyCampaignName())
                && DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty();
    }

    /** The configured note on a coupon product's extra charge; null when unset. */
    public static String getCouponExtraChargeMessage(MobileAppSession session) {
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        return configuration == null || configuration.getCouponExtraCharge() == null
                ? null : getLangSpecificString(configuration.getCouponExtraCharge().getMessage());
    }
}
