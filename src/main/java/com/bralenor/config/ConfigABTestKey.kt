/*
 * Enumerates A/B test keys, each paired with its string identifier in value. The shown
 * configurations match on the constants themselves rather than on value. For example,
 * isControlExperience treats TEST_QUICK_LINK and TEST_ORDER_SETTINGS_CONSOLIDATION as control.
 */
package com.bralenor.config

enum class ConfigABTestKey(val value: String) {
    /**
     * AB Test key for pie pass
     */

    PIE_PASS_PAYMENT("pie-pass-pre-payment-android"),
    TEST_LOYALTY_ACTIVATION_BANNER("native-apps-loyalty-activation-banner-android"),
    TEST_COBB_AAA_CREATIVE("native-apps-new-bb-creative-android"),
    TEST_LOYALTY_APP_ONBOARDING("native-apps-loyalty-app-onboarding-android"),
    /**
     * One of the two keys that isControlExperience in the shown configurations returns true for.
     */
    TEST_ORDER_SETTINGS_CONSOLIDATION("native-apps-order-settings-consolidation-ab-android"),
    TEST_QUICK_LINK("native-apps-quick-link-navigation-android"),
    TEST_ADD_ANOTHER_ITEM("native-apps-add-another-item-ab-android"),
    TEST_LARGER_IMAGERY("native-apps-menu-larger-imagery-android"),
    TEST_MM_DIPS_TWISTS_UPSELL("dips-twists-upsell-mm-android"),
    COBB_IN_EXPERIENCE_REMINDER("cobb-in-experience-reminder-android"),
    /**
     * The last entry has no trailing comma, so appending a key means adding one here.
     */
    TEST_DELAYED_ACCOUNT_CREATION_V2("delayed-account-creation-android-v2")
}
