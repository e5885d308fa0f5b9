/*
 * Enumerates configuration and feature keys, each carrying an identifier string in value. Some are
 * readable slugs and others are opaque identifiers. In the shown configurations, getStringValue
 * returns this value directly, getIntValue parses it, and isFeatureEnabled compares the enum
 * constant itself. Renaming a constant therefore changes flag lookups, while editing its value
 * string changes what the string lookup returns.
 */
package com.bralenor.config

enum class ConfigKey(val value: String) {

    FEATURE_AAA("feature-aaa"),

    PIE_PASS("3f63e47e-79ae-4889-bedc-3Daa6b10021c"),

    RE_CAPTCHA_V3("2f37ef94-e93d-466d-883e-fd7ee8c51ebd"),

    PIE_PASS_POPUP("f780d78f-5efd-4a0d-bc1c-312acc9c69ad"),

    /**
     * Enabled by the one-argument isFeatureEnabled only; the two-argument overload returns false
     * for it.
     */
    GPS_MAP_OVERLAY("feature-gps-map-overlay"),

    /**
     * Like GPS_MAP_OVERLAY, on only through the single-argument isFeatureEnabled.
     */
    GPS_CUSTOM_NOTIFICATION("native-apps-feature-tracker-custom-notification"),

    FEATURE_CCPA("feature-ccpa"),

    CREDIT_CARD_TOKENIZATION("e507369b-e2ae-4b0f-84cc-5e333ba9490f"),

    AUTH_PROXY_LOGIN("native-apps-service-auth-proxy-login"),

    /**
     * One of six keys that both isFeatureEnabled overloads report as enabled.
     */
    CONTACTLESS_DELIVERY("contactless-delivery-orders"),

    /**
     * Enabled in both isFeatureEnabled overloads, alongside CONTACTLESS_DELIVERY.
     */
    CONTACTLESS_CARRYOUT("contactless-carryout-orders"),

    CONTACTLESS_CONFIG("native-apps-config-contactless"),

    CONTACTLESS_BANNER("native-apps-feature-home-configurable-banner"),

    /**
     * Enabled in both overloads even though its value is an opaque identifier rather than a slug.
     */
    DRIVE_UP_CARRYOUT_ENABLED("218bd7bc-18af-4d01-8b70-ecb86d6128fd"),

    DRIVE_UP_CARRYOUT_PUW_ENABLED("c80faf9b-4ee5-495e-9400-a3f40cb3dc4a"),

    PICK_UP_WINDOW_CARRYOUT_ENABLED("native-apps-feature-pick-up-window"),

    LOYALTY_VERIFICATION_CONFIG("native-apps-config-loyalty-code-verification"),

    FEATURE_LOYALTY_VERIFICATION("native-apps-feature-loyalty-code-verification"),

    CST_PAN_DATA_ENABLED("d871e25f-3da1-4608-a711-c05ea42add72"),

    LOYALTY_BAND_JUMPER("native-apps-config-loyalty-band-jumper"),

    WINGS_BONUS("native-apps-wingsbonus-allowed-android"),

    FEATURE_APP50("native-apps-ap-50-allowed-android"),

    ST_JUDE_ALLOWED("native-apps-stjude-allowed"),

    FEATURE_PAYPAL("native-apps-paypal-allowed-android"),

    FEATURE_COBB("native-apps-cobb-android"),

    DCD_AUTO_CHECK_IN("service.carside-delivery.autocheckin"),

    DCD_2MG_ENABLED("8980d853-9c0b-41ce-9ff6-2842567d699d"),

    DCD_2MG_BANNER("native-apps-dcd2mg-banner"),

    FEATURE_PAM("native-apps-pizza-movie-promo-android"),

    DCD_GET_FROM_TRACKER("042342a3-4099-462f-9c1e-e4049c8ad1da"),

    /**
     * Also in both enabled lists.
     */
    FEATURE_CUSTOMER_SUPPORT_MENU_LINK("native-apps-menulink-customersupport-android"),

    COKE_MIX_AND_MATCH_UPSELL("native-apps-coke-mix-and-match-upsell-android"),

    BOT_DETECTION_TOKEN("bot-detection-token-android"),

    /**
     * Enabled by both overloads; its identifier mixes upper and lower case, unlike most slugs
     * here.
     */
    FUTURE_ORDER("native-apps-futureOrdering-android"),

    /**
     * The last of the six keys both isFeatureEnabled overloads enable.
     */
    DCD_TIP_ENABLED("444c70d5-967a-4f9b-b210-7738be886172"),

    DCD_AWARENESS_COUPON("native-apps-dcd-awareness-android"),

    DCD_SHOW_CHECK_IN_TEXT("1a625250-edce-4cc1-b271-6fa05fba5ed7"),

    DCD_HIDE_SMS_OPT_IN("d247f3dd-013c-463a-b48a-703990698c97"),

    FEATURE_CRASH_BANDICOOT("native-apps-crash-bandicoot-android"),

    FEATURE_NGSS_FUTURE_ORDER("native-apps-ngss-future-order-limit-android"),

    SURPRISE_FREE("native-apps-surprise-frees"),

    SURPRISE_FREES_BANNER("native-apps-surprisefrees-banner"),

    HIGH_ENGAGEMENT("native-apps-loyalty-high-engagement-android"),

    HIGH_ENGAGEMENT_BOGO_COUPON("native-apps-loyalty-high-engagement-bogo-coupon"),

    HIGH_ENGAGEMENT_50_COUPON("native-apps-loyalty-high-engagement-50-coupon"),

    HIGH_ENGAGEMENT_5_OFF_COUPON("native-apps-loyalty-high-engagement-5OFF-coupon"),

    FEATURE_CARRYOUT_TIPS("native-apps-carryout-tips"),

    /**
     * Final entry without a trailing comma; add one before appending another key.
     */
    PIECE_OF_THE_PIE("native-apps-piece-pie")
}
