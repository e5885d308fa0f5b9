/*
 * Holds the remote application configuration as a flat, mutable bean laid out for Gson. Each field
 * is read from the JSON key of its own name, or from the key given in @SerializedName where one is
 * present. Keys the JSON lacks leave booleans false, numbers zero and object fields null. The
 * class does no validation, parsing or defaulting of its own: every getter returns the stored
 * field as is, and every setter overwrites it. Nested sections are kept either as their own model
 * types or as string-keyed maps. No call order is required, and nothing here is synchronised.
 */
package com.bralenor.android.sdk.core.models;

import com.bralenor.android.sdk.core.models.coupon.CouponExtraCharge;
import com.bralenor.android.sdk.core.models.features.AaaConfig;
import com.bralenor.android.sdk.core.models.features.StJudeFeature;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Only the implicit no-argument constructor exists and no field has an initializer, so a fresh
 * instance starts with all Java defaults before Gson assigns whatever keys the JSON carries.
 * Default values written as field initializers would take effect only while a no-argument
 * constructor remains available to Gson.
 */
public class ApplicationConfiguration {
    /**
     * URLs are kept as plain strings; nothing here checks their form, so an empty or malformed
     * value reaches callers unchanged.
     */
    private String termsUrl;
    private String privacyPolicyUrl;
    private String adaPolicyUrl;
    /**
     * A boolean key that is absent from the JSON reads as false. Each flag in this class is
     * therefore off unless the configuration explicitly turns it on.
     */
    private boolean loyaltyEnabled;
    private String loyaltyFaqUrl;
    private String loyaltyTCUrl;
    /**
     * An absent list stays null rather than becoming empty, so callers must check for null before
     * iterating or calling contains.
     */
    private List<String> countStores;
    private boolean countEnabled;
    private String campaignName;
    private String loyaltyCampaignName;
    private String wingsBonusCampaignName;
    /**
     * Both wing lists are independent string lists; nothing ties their contents to
     * wingsBonusCampaignName or checks them against each other.
     */
    private List<String> wingsBonusEightPiece;
    private List<String> wingsBonusTenPiece;
    /**
     * This annotation names the same key as the field, which pins the JSON key: renaming the field
     * later leaves deserialization unaffected. The same holds for the other annotations whose key
     * equals the field name.
     */
    @SerializedName("sweepstakesEntryUrl")
    private String sweepstakesEntryUrl;
    @SerializedName("sweepstakes")
    private Sweepstakes sweepstakes;
    @SerializedName("sweepstakesCodeUrl")
    private String sweepstakesCodeUrl;
    @SerializedName("testUsers")
    private List<String> testUsers;
    private boolean loyaltyGameMessages;
    private boolean loyaltyAvailable;
    /**
     * A nested object; it is null when the JSON has no such key, and its own fields follow the
     * rules of its type.
     */
    private ReplacedProducts replacedProducts;
    private boolean hotspotEnabled;
    private boolean targetedPromotionEnabled;
    /**
     * The JSON key is "productSwap", not the field name. Searching the payload for
     * "productSwapList" finds nothing, and renaming this field does not change which key is read.
     */
    @SerializedName("productSwap")
    private List<ProductSwap> productSwapList;
    private String legalUrl;
    private boolean paymentsErrorCheckEnabled;
    /**
     * Filled from the JSON key "additional", so the link between this field and its payload
     * section lives only in this annotation.
     */
    @SerializedName("additional")
    private CouponExtraCharge couponExtraCharge;
    private boolean autoTrackingEnabled;
    private String createEasyOrderUrl;
    @SerializedName("features")
    private Map<String,String> features;
    private boolean cookingInstructionsEnabled;
    private List<String> menuCategoryOrder;
    private boolean cheeseUpsellEnabled;
    private String featuredCoupon;
    /**
     * Kept as text even though it reads like an amount. Any arithmetic on it needs the caller to
     * parse it first, and a value that does not parse reaches callers unchanged.
     */
    private String specialtyPizzaUpsellCost;
    /**
     * A long that reads zero when the key is absent. No unit is applied or checked here.
     */
    private long imageCacheDate;
    private List<String> noHalfAndHalfOption;
    /**
     * Read from the key "campaign". Each entry maps a string key to its own ActivationCampaign
     * object; a lookup for a key that is not present returns null.
     */
    @SerializedName("campaign")
    private Map<String,ActivationCampaign> activationCampaignMap;
    private List<String> timeSensitiveNationalCoupon;
    private Map<String,String> specialtyMixAndMatchUpsellOnCart;
    /**
     * A two-level lookup: an outer key selects an inner map, and an inner key selects a string.
     * Because Map.get returns null for a missing outer key, chaining get(outer).get(inner) throws
     * NullPointerException unless the outer entry is checked first.
     */
    private Map<String, Map<String,String>> couponUpsellPair;
    private boolean futureOrderingEnabled;
    /**
     * Both upgrade flags default to false when absent; this class does not combine them or decide
     * which one wins.
     */
    private boolean upgradeRequired;
    private boolean skipOneTimeUpgradeRequired;
    /**
     * Read from the generic key "message", not "upgradeMessage", so the payload key and the
     * accessor names differ.
     */
    @SerializedName("message")
    private Map<String,String> upgradeMessage;
    /**
     * Read from the key "invalidProductsMessage"; the accessors use the name
     * itemAvailabilityMessage.
     */
    @SerializedName("invalidProductsMessage")
    private Map<String,String> itemAvailabilityMessage;
    private boolean upgradeRecommended;
    /**
     * Zero when absent. No range is enforced, so a negative value from the JSON is stored as
     * given.
     */
    private int storeUpsellLimit;
    private String trackerTheme;
    private List<String> toppingModEnabled;
    /**
     * Stored exactly as delivered, with no clamping or unit conversion.
     */
    private int layoutPadding;
    /**
     * The voice settings are strings rather than numbers. Parsing them into pitch or rate values
     * is left to the code that consumes them.
     */
    private String voicePitch;
    private String voiceRate;
    private String voiceName;
    private boolean wowPunctuationEnabled;
    /**
     * Read from the key "antiAggravatorsAccelerant" into a map of AaaConfig objects keyed by
     * string.
     */
    @SerializedName("antiAggravatorsAccelerant")
    private Map<String, AaaConfig> aaaConfig;
    private boolean showProductRemovedAlertInMenu;
    private boolean tipsAtCheckoutEnabled;
    private String deliveryInsuranceUrl;
    private String deliveryInsuranceTermsUrl;
    /**
     * Held as a free-form string rather than an enum, so any value the JSON sends is accepted and
     * compared by callers.
     */
    private String deliveryInsuranceShowStatus;
    private Map<String, String> deliveryInsuranceMessage;
    private Map<String, String> deliveryInsuranceCTA;
    /**
     * An int that reads zero when the key is absent, and is taken without any unit conversion.
     */
    private int deliveryInsuranceDispatchTime;
    @SerializedName("contactlessServiceMessage")
    private Map<String, String> contactlessServiceMessage;
    /**
     * The JSON key is contactlessServiceMessageEnabled, while the accessors are named
     * isContactlessServiceEnabled and setContactlessServiceEnabled.
     */
    private boolean contactlessServiceMessageEnabled;
    /**
     * As with the flag above, the key keeps "Message" in its name but the accessors drop it.
     */
    private Map<String, String> contactlessServiceMessageUrl;
    private String balanceUrl;
    private boolean chatBotEnabled;
    private Map<String, String> deUnaPayments;
    private boolean cellOrderEnabled;
    /**
     * Zero when absent; no range check is applied.
     */
    private int inactiveTimeLimit;
    private String featuredDcdAwarnessCoupon;
    private boolean loadLoyaltyForSavedCCEnabled;
    private boolean orderingEnabled;
    /**
     * Zero when the key is absent, which callers see as a count of zero rather than as "not
     * configured".
     */
    private int sodiumWarningPizzaToppingCount;
    private List <String > cokeUpsellExcludedProducts;
    /**
     * Read from the key "stJude" into a StJudeFeature object, or null when the section is missing.
     */
    @SerializedName("stJude")
    private StJudeFeature stJudeFeature;
    private boolean loyaltyPoeTrackerEnabled;
    private boolean loyaltyInlineUpsellEnabled;
    /**
     * Zero when absent; the value is stored without a unit or bounds check.
     */
    private int readTimeOut;
    private boolean addCCFromProfileEnabled;
    private boolean cardScannerEnabled;
    private boolean loyaltyPoeProfileEnabled;
    private boolean anonymousCashOrderRecaptchaEnabled;
    private boolean reCaptchaGiftCardEnabled;
    private boolean breadBowlWarningEnabled;
    /**
     * Unlike the neighbouring recaptcha settings, which are booleans, this one is a string, so its
     * value is not a simple on/off flag.
     */
    private String reCaptchaAtCheckout;
    private boolean giftCardsAvailable;
    private boolean nutritionServiceEnabled;
    /**
     * The option list and the default are separate keys. Nothing checks that the default appears
     * among the listed options, and the list entries are strings while the default is an int.
     */
    private List<String> gpsOptInMinutes;
    private int gpsOptInMinutesDefault;

    /**
     * This accessor lacks the "is" prefix, so bean-style tools will not pair it with
     * setFlashDealsEnabled. Gson reads the field directly, so the name has no effect on
     * deserialization.
     */
    public boolean flashDealsEnabled() {
        return flashDealsEnabled;
    }


    /**
     * Although declared after its accessor, this is an ordinary field read from the key
     * "flashDealsEnabled".
     */
    private boolean flashDealsEnabled;

    /**
     * Returns the stored map itself rather than a copy, so changes made through it alter this
     * configuration object.
     */
    public Map<String, AaaConfig> getAaaConfig() {
        return aaaConfig;
    }

    public void setAaaConfig(Map<String, AaaConfig> aaaConfig) {
        this.aaaConfig = aaaConfig;
    }

    /**
     * Returns the map reference or null; a lookup for an unknown key yields null.
     */
    public Map<String, String> getSpecialtyMixAndMatchUpsellOnCart() {
        return specialtyMixAndMatchUpsellOnCart;
    }

    /**
     * Returns false when the JSON omits the key.
     */
    public boolean isUpgradeRequired() {
        return upgradeRequired;
    }

    public boolean isSkipOneTimeUpgradeRequired() {
        return skipOneTimeUpgradeRequired;
    }

    /**
     * The keys of this map come straight from the "message" object in the JSON; this class does
     * not define them.
     */
    public Map<String, String> getUpgradeMessage() {
        return upgradeMessage;
    }

    public Map<String, String> getItemAvailabilityMessage() {
        return itemAvailabilityMessage;
    }

    public boolean isUpgradeRecommended() {
        return upgradeRecommended;
    }

    public boolean isCheeseUpsellEnabled() {
        return cheeseUpsellEnabled;
    }

    public String getFeaturedCoupon() {
        return featuredCoupon;
    }

    public Map<String, String> getFeatures() {
        return features;
    }

    public boolean isAutoTrackingEnabled() {
        return autoTrackingEnabled;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public String getLoyaltyFaqUrl() {
        return loyaltyFaqUrl;
    }

    public String getLoyaltyTCUrl() {
        return loyaltyTCUrl;
    }

    /**
     * Returns the list reference held by this object, or null when the key was absent.
     */
    public List<String> getCountStores() {
        return countStores;
    }

    public boolean isCountEnabled() {
        return countEnabled;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getLoyaltyCampaignName() {
        return loyaltyCampaignName;
    }

    public String getWingsBonusCampaignName() {
        return wingsBonusCampaignName;
    }

    public List<String> getWingsBonusEightPiece() {
        return wingsBonusEightPiece;
    }

    public List<String> getWingsBonusTenPiece() {
        return wingsBonusTenPiece;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getAdaPolicyUrl() {
        return adaPolicyUrl;
    }

    public String getSweepstakesEntryUrl() {
        return sweepstakesEntryUrl;
    }

    /**
     * Null when the "sweepstakes" key is missing, so callers must guard against null before
     * reading its fields.
     */
    public Sweepstakes getSweepstakes() {
        return sweepstakes;
    }

    public String getSweepstakesCodeUrl() {
        return sweepstakesCodeUrl;
    }

    public List<String> getTestUsers() {
        return testUsers;
    }

    public boolean isLoyaltyGameMessages() {
        return loyaltyGameMessages;
    }

    public boolean isLoyaltyAvailable() {
        return loyaltyAvailable;
    }

    public ReplacedProducts getReplacedProducts() {
        return replacedProducts;
    }

    public boolean isHotspotEnabled() {
        return hotspotEnabled;
    }

    public boolean isTargetedPromotionEnabled() {
        return targetedPromotionEnabled;
    }

    /**
     * Returns the list read from "productSwap", in the order of the JSON array, or null.
     */
    public List<ProductSwap> getProductSwapList() {
        return productSwapList;
    }

    public String getLegalUrl() {
        return legalUrl;
    }

    public boolean isPaymentsErrorCheckEnabled() {
        return paymentsErrorCheckEnabled;
    }

    public CouponExtraCharge getCouponExtraCharge() {
        return couponExtraCharge;
    }

    public String getCreateEasyOrderUrl() {
        return createEasyOrderUrl;
    }

    public boolean isCookingInstructionsEnabled() {
        return cookingInstructionsEnabled;
    }

    /**
     * Gson fills the list in array order, so the order the callers see is the order the JSON
     * gives.
     */
    public List<String> getMenuCategoryOrder() {
        return menuCategoryOrder;
    }

    public String getSpecialtyPizzaUpsellCost() {
        return specialtyPizzaUpsellCost;
    }

    /**
     * Returns zero when the key was absent.
     */
    public long getImageCacheDate() {
        return imageCacheDate;
    }

    public Map<String, ActivationCampaign> getActivationCampaignMap() {
        return activationCampaignMap;
    }

    /**
     * The lowercase "n" after "get" breaks bean naming, so tools that discover properties by name
     * will not match this getter to its field.
     */
    public List<String> getnoHalfAndHalfOption() {
        return noHalfAndHalfOption;
    }

    /**
     * Returns the outer map itself; its inner maps are likewise the instances that Gson built.
     */
    public Map<String, Map<String, String>> getCouponUpsellPair() {
        return couponUpsellPair;
    }

    public List<String> getTimeSensitiveNationalCoupon() {
        return timeSensitiveNationalCoupon;
    }

    public boolean isFutureOrderingEnabled() {
        return futureOrderingEnabled;
    }

    /**
     * Returns the stored int unchecked, which is zero when the key was not sent.
     */
    public int getStoreUpsellLimit() {
        return storeUpsellLimit;
    }

    public List<String> getToppingModEnabled() {
        return toppingModEnabled;
    }

    /**
     * Returns the raw string; any numeric meaning is left to the caller.
     */
    public String getVoiceRate() {
        return voiceRate;
    }

    public String getVoicePitch() {
        return voicePitch;
    }

    public boolean isWowPunctuationEnabled() {
        return wowPunctuationEnabled;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getTrackerTheme() {
        return trackerTheme;
    }

    public boolean isShowProductRemovedAlertInMenu() {
        return showProductRemovedAlertInMenu;
    }
    public boolean isTipsAtCheckoutEnabled() {
        return tipsAtCheckoutEnabled;
    }

    public String getDeliveryInsuranceUrl() {
        return deliveryInsuranceUrl;
    }

    public String getDeliveryInsuranceTermsUrl() {
        return deliveryInsuranceTermsUrl;
    }

    public String getDeliveryInsuranceShowStatus() {
        return deliveryInsuranceShowStatus;
    }

    /**
     * Returns zero when absent, which callers cannot tell apart from an explicit zero.
     */
    public int getDeliveryInsuranceDispatchTime() {
        return deliveryInsuranceDispatchTime;
    }

    public Map<String, String> getDeliveryInsuranceMessage() {
        return deliveryInsuranceMessage;
    }

    public Map<String, String> getDeliveryInsuranceCTA() {
        return deliveryInsuranceCTA;
    }

    public Map<String, String> getContactlessServiceMessage() {
        return contactlessServiceMessage;
    }

    /**
     * Replaces the whole map reference; the old map is neither merged in nor copied.
     */
    public void setContactlessServiceMessage(Map<String, String> contactlessServiceMessage) {
        this.contactlessServiceMessage = contactlessServiceMessage;
    }

    /**
     * Reads contactlessServiceMessageEnabled; the shortened name exists only on this accessor.
     */
    public boolean isContactlessServiceEnabled() {
        return contactlessServiceMessageEnabled;
    }

    public void setContactlessServiceEnabled(boolean contactlessServiceMessageEnabled) {
        this.contactlessServiceMessageEnabled = contactlessServiceMessageEnabled;
    }

    /**
     * Returns the map held in contactlessServiceMessageUrl, or null.
     */
    public Map<String, String> getContactlessServiceUrl() {
        return contactlessServiceMessageUrl;
    }

    public void setContactlessServiceUrl(Map<String, String> contactlessServiceMessageUrl) {
        this.contactlessServiceMessageUrl = contactlessServiceMessageUrl;
    }

    public String getBalanceUrl() {
        return balanceUrl;
    }

    public boolean isChatBotEnabled() {
        return chatBotEnabled;
    }

    public Map<String, String> getDeUnaPayments() {
        return deUnaPayments;
    }

    public boolean isCellOrderEnabled() {
        return cellOrderEnabled;
    }

    /**
     * Returns zero when the key was absent.
     */
    public int getInactiveTimeLimit() {
        return inactiveTimeLimit;
    }

    public String getFeaturedDcdAwarnessCoupon() {
        return featuredDcdAwarnessCoupon;
    }

    public boolean isLoadLoyaltyForSavedCCEnabled() {
        return loadLoyaltyForSavedCCEnabled;
    }

    public int getLayoutPadding() {
        return layoutPadding;
    }

    public boolean isOrderingEnabled() {
        return orderingEnabled;
    }

    public int getSodiumWarningPizzaToppingCount() {
        return sodiumWarningPizzaToppingCount;
    }

    public List<String> getCokeUpsellExcludedProducts() {
        return cokeUpsellExcludedProducts;
    }

    /**
     * Returns null when the "stJude" section is missing.
     */
    public StJudeFeature getStJudeFeature() { return stJudeFeature; }

    public boolean isLoyaltyPoeTrackerEnabled() {
        return loyaltyPoeTrackerEnabled;
    }

    public boolean isLoyaltyInlineUpsellEnabled() {
        return loyaltyInlineUpsellEnabled;
    }

    public boolean isBreadBowlWarningEnabled() {
        return breadBowlWarningEnabled;
    }

    /**
     * Returns the int unchanged, which is zero when not configured.
     */
    public int getReadTimeOut() { return readTimeOut; }

    public boolean isAddCCFromProfileEnabled() {
        return addCCFromProfileEnabled;
    }

    public boolean isCardScannerEnabled() {
        return cardScannerEnabled;
    }

    public boolean isNutritionServiceEnabled() {
        return nutritionServiceEnabled;
    }

    public boolean isLoyaltyPoeProfileEnabled() {
        return loyaltyPoeProfileEnabled;
    }
    public boolean isAnonymousCashOrderRecaptchaEnabled() {
        return anonymousCashOrderRecaptchaEnabled;
    }
    public boolean isReCaptchaGiftCardEnabled() {
        return reCaptchaGiftCardEnabled;
    }
    /**
     * Returns the raw string or null. Unlike the other recaptcha accessors, it is not a boolean
     * test.
     */
    public String getReCaptchaAtCheckout() {
        return reCaptchaAtCheckout;
    }

    public boolean isGiftCardsAvailable() {
        return giftCardsAvailable;
    }

    /**
     * Returns the list of string options, or null when the key was absent.
     */
    public List<String> getGpsOptInMinutes() {
        return gpsOptInMinutes;
    }

    /**
     * Returns zero when absent, and is not cross-checked against getGpsOptInMinutes.
     */
    public int getGpsOptInMinutesDefault() {
        return gpsOptInMinutesDefault;
    }

    /**
     * Setters assign without checks. For lists and maps they store the caller's reference, so
     * later changes the caller makes to that collection show through here.
     */
    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setAdaPolicyUrl(String adaPolicyUrl) {
        this.adaPolicyUrl = adaPolicyUrl;
    }

    public void setLoyaltyEnabled(boolean loyaltyEnabled) {
        this.loyaltyEnabled = loyaltyEnabled;
    }

    public void setLoyaltyFaqUrl(String loyaltyFaqUrl) {
        this.loyaltyFaqUrl = loyaltyFaqUrl;
    }

    public void setLoyaltyTCUrl(String loyaltyTCUrl) {
        this.loyaltyTCUrl = loyaltyTCUrl;
    }

    /**
     * Stores the given list reference as is; passing null clears the setting.
     */
    public void setCountStores(List<String> countStores) {
        this.countStores = countStores;
    }

    public void setCountEnabled(boolean countEnabled) {
        this.countEnabled = countEnabled;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public void setLoyaltyCampaignName(String loyaltyCampaignName) {
        this.loyaltyCampaignName = loyaltyCampaignName;
    }

    public void setWingsBonusCampaignName(String wingsBonusCampaignName) {
        this.wingsBonusCampaignName = wingsBonusCampaignName;
    }

    public void setWingsBonusEightPiece(List<String> wingsBonusEightPiece) {
        this.wingsBonusEightPiece = wingsBonusEightPiece;
    }

    public void setWingsBonusTenPiece(List<String> wingsBonusTenPiece) {
        this.wingsBonusTenPiece = wingsBonusTenPiece;
    }

    public void setSweepstakesEntryUrl(String sweepstakesEntryUrl) {
        this.sweepstakesEntryUrl = sweepstakesEntryUrl;
    }

    public void setSweepstakes(Sweepstakes sweepstakes) {
        this.sweepstakes = sweepstakes;
    }

    public void setSweepstakesCodeUrl(String sweepstakesCodeUrl) {
        this.sweepstakesCodeUrl = sweepstakesCodeUrl;
    }

    public void setTestUsers(List<String> testUsers) {
        this.testUsers = testUsers;
    }

    public void setLoyaltyGameMessages(boolean loyaltyGameMessages) {
        this.loyaltyGameMessages = loyaltyGameMessages;
    }

    public void setLoyaltyAvailable(boolean loyaltyAvailable) {
        this.loyaltyAvailable = loyaltyAvailable;
    }

    public void setReplacedProducts(ReplacedProducts replacedProducts) {
        this.replacedProducts = replacedProducts;
    }

    public void setHotspotEnabled(boolean hotspotEnabled) {
        this.hotspotEnabled = hotspotEnabled;
    }

    public void setTargetedPromotionEnabled(boolean targetedPromotionEnabled) {
        this.targetedPromotionEnabled = targetedPromotionEnabled;
    }

    public void setProductSwapList(List<ProductSwap> productSwapList) {
        this.productSwapList = productSwapList;
    }

    public void setLegalUrl(String legalUrl) {
        this.legalUrl = legalUrl;
    }

    public void setPaymentsErrorCheckEnabled(boolean paymentsErrorCheckEnabled) {
        this.paymentsErrorCheckEnabled = paymentsErrorCheckEnabled;
    }

    public void setCouponExtraCharge(CouponExtraCharge couponExtraCharge) {
        this.couponExtraCharge = couponExtraCharge;
    }

    public void setAutoTrackingEnabled(boolean autoTrackingEnabled) {
        this.autoTrackingEnabled = autoTrackingEnabled;
    }

    public void setCreateEasyOrderUrl(String createEasyOrderUrl) {
        this.createEasyOrderUrl = createEasyOrderUrl;
    }

    public void setCookingInstructionsEnabled(boolean cookingInstructionsEnabled) {
        this.cookingInstructionsEnabled = cookingInstructionsEnabled;
    }

    public void setMenuCategoryOrder(List<String> menuCategoryOrder) {
        this.menuCategoryOrder = menuCategoryOrder;
    }

    public void setCheeseUpsellEnabled(boolean cheeseUpsellEnabled) {
        this.cheeseUpsellEnabled = cheeseUpsellEnabled;
    }

    public void setFeaturedCoupon(String featuredCoupon) {
        this.featuredCoupon = featuredCoupon;
    }

    public void setSpecialtyPizzaUpsellCost(String specialtyPizzaUpsellCost) {
        this.specialtyPizzaUpsellCost = specialtyPizzaUpsellCost;
    }

    /**
     * Replaces the map reference; passing null makes later lookups through the getter fail unless
     * they check for null.
     */
    public void setSpecialtyMixAndMatchUpsellOnCart(Map<String, String> specialtyMixAndMatchUpsellOnCart) {
        this.specialtyMixAndMatchUpsellOnCart = specialtyMixAndMatchUpsellOnCart;
    }

    public void setImageCacheDate(long imageCacheDate) {
        this.imageCacheDate = imageCacheDate;
    }

    /**
     * Shares the lowercase "n" spelling of its getter, so the two pair up with each other but not
     * under bean naming.
     */
    public void setnoHalfAndHalfOption(List<String> noHalfAndHalfOption) {
        this.noHalfAndHalfOption = noHalfAndHalfOption;
    }

    public void setActivationCampaignMap(Map<String, ActivationCampaign> activationCampaignMap) {
        this.activationCampaignMap = activationCampaignMap;
    }

    public void setTimeSensitiveNationalCoupon(List<String> timeSensitiveNationalCoupon) {
        this.timeSensitiveNationalCoupon = timeSensitiveNationalCoupon;
    }

    public void setCouponUpsellPair(Map<String, Map<String, String>> couponUpsellPair) {
        this.couponUpsellPair = couponUpsellPair;
    }

    public void setFutureOrderingEnabled(boolean futureOrderingEnabled) {
        this.futureOrderingEnabled = futureOrderingEnabled;
    }

    /**
     * This setter is the write side of flashDealsEnabled().
     */
    public void setFlashDealsEnabled(boolean flashDealsEnabled) {
        this.flashDealsEnabled = flashDealsEnabled;
    }

    public void setUpgradeRequired(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
    }

    public void setSkipOneTimeUpgradeRequired(boolean skipOneTimeUpgradeRequired) {
        this.skipOneTimeUpgradeRequired = skipOneTimeUpgradeRequired;
    }

    public void setUpgradeMessage(Map<String, String> upgradeMessage) {
        this.upgradeMessage = upgradeMessage;
    }

    public void setItemAvailabilityMessage(Map<String, String> itemAvailabilityMessage) {
        this.itemAvailabilityMessage = itemAvailabilityMessage;
    }

    public void setUpgradeRecommended(boolean upgradeRecommended) {
        this.upgradeRecommended = upgradeRecommended;
    }

    public void setToppingModEnabled(List<String> toppingModEnabled) {
        this.toppingModEnabled = toppingModEnabled;
    }

    /**
     * Stores any int, including zero or a negative value, without validation.
     */
    public void setStoreUpsellLimit(int storeUpsellLimit) {
        this.storeUpsellLimit = storeUpsellLimit;
    }

    public void setLayoutPadding(int layoutPadding) {
        this.layoutPadding = layoutPadding;
    }
    public void setTrackerTheme(String trackerTheme) {
        this.trackerTheme = trackerTheme;
    }

    public void setVoicePitch(String voicePitch) {
        this.voicePitch = voicePitch;
    }

    public void setWowPunctuationEnabled(boolean wowPunctuationEnabled) {
        this.wowPunctuationEnabled = wowPunctuationEnabled;
    }


    public void setVoiceRate(String voiceRate) {
        this.voiceRate = voiceRate;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }


    public void setShowProductRemovedAlertInMenu(boolean showProductRemovedAlertInMenu) {
        this.showProductRemovedAlertInMenu = showProductRemovedAlertInMenu;
    }

    public void setTipsAtCheckoutEnabled(boolean tipsAtCheckoutEnabled) {
        this.tipsAtCheckoutEnabled = tipsAtCheckoutEnabled;
    }

    public void setDeliveryInsuranceUrl(String deliveryInsuranceUrl) {
        this.deliveryInsuranceUrl = deliveryInsuranceUrl;
    }

    public void setDeliveryInsuranceTermsUrl(String deliveryInsuranceTermsUrl) {
        this.deliveryInsuranceTermsUrl = deliveryInsuranceTermsUrl;
    }

    public void setDeliveryInsuranceShowStatus(String deliveryInsuranceShowStatus) {
        this.deliveryInsuranceShowStatus = deliveryInsuranceShowStatus;
    }

    public void setDeliveryInsuranceMessage(Map<String, String> deliveryInsuranceMessage) {
        this.deliveryInsuranceMessage = deliveryInsuranceMessage;
    }

    public void setDeliveryInsuranceCTA(Map<String, String> deliveryInsuranceCTA) {
        this.deliveryInsuranceCTA = deliveryInsuranceCTA;
    }

    public void setDeliveryInsuranceDispatchTime(int deliveryInsuranceDispatchTime) {
        this.deliveryInsuranceDispatchTime = deliveryInsuranceDispatchTime;
    }

    public void setBalanceUrl(String balanceUrl) {
        this.balanceUrl = balanceUrl;
    }

    /**
     * Like the other one-line setters below, this assigns the value directly with no checks or
     * side effects.
     */
    public void setChatBotEnabled(boolean chatBotEnabled) { this.chatBotEnabled = chatBotEnabled; }

    public void setDeUnaPayments(Map<String, String> deUnaPayments) {
        this.deUnaPayments = deUnaPayments;
    }

    public void setCellOrderEnabled(boolean cellOrderEnabled) {this.cellOrderEnabled = cellOrderEnabled;}

    public void setInactiveTimeLimit(int inactiveTimeLimit) {this.inactiveTimeLimit = inactiveTimeLimit;}

    public void setFeaturedDcdAwarnessCoupon(String featuredDcdAwarnessCoupon) {this.featuredDcdAwarnessCoupon = featuredDcdAwarnessCoupon;}

    public void setLoadLoyaltyForSavedCCEnabled(boolean loadLoyaltyForSavedCCEnabled) {this.loadLoyaltyForSavedCCEnabled = loadLoyaltyForSavedCCEnabled;}

    public void setOrderingEnabled(boolean orderingEnabled) {this.orderingEnabled = orderingEnabled;}

    public void setSodiumWarningPizzaToppingCount(int sodiumWarningPizzaToppingCount) {this.sodiumWarningPizzaToppingCount = sodiumWarningPizzaToppingCount;}

    public void setCokeUpsellExcludedProducts(List<String> cokeUpsellExcludedProducts) {this.cokeUpsellExcludedProducts = cokeUpsellExcludedProducts;}

    public void setStJudeFeature(StJudeFeature stJudeFeature) {this.stJudeFeature = stJudeFeature;}

    public void setLoyaltyPoeTrackerEnabled(boolean loyaltyPoeTrackerEnabled) {this.loyaltyPoeTrackerEnabled = loyaltyPoeTrackerEnabled;}

    public void setLoyaltyInlineUpsellEnabled(boolean loyaltyInlineUpsellEnabled) {this.loyaltyInlineUpsellEnabled = loyaltyInlineUpsellEnabled;}

    public void setBreadBowlWarningEnabled(boolean breadBowlWarningEnabled) {this.breadBowlWarningEnabled = breadBowlWarningEnabled;}

    public void setReadTimeOut(int readTimeOut) {this.readTimeOut = readTimeOut;}

    public void setAddCCFromProfileEnabled(boolean addCCFromProfileEnabled) {this.addCCFromProfileEnabled = addCCFromProfileEnabled;}

    public void setCardScannerEnabled(boolean cardScannerEnabled) {this.cardScannerEnabled = cardScannerEnabled;}

    public void setNutritionServiceEnabled(boolean nutritionServiceEnabled) {this.nutritionServiceEnabled = nutritionServiceEnabled;}

    public void setLoyaltyPoeProfileEnabled(boolean loyaltyPoeProfileEnabled) {this.loyaltyPoeProfileEnabled = loyaltyPoeProfileEnabled;}

    public void setAnonymousCashOrderRecaptchaEnabled(boolean anonymousCashOrderRecaptchaEnabled) {this.anonymousCashOrderRecaptchaEnabled = anonymousCashOrderRecaptchaEnabled;}

    public void setReCaptchaGiftCardEnabled(boolean reCaptchaGiftCardEnabled) {this.reCaptchaGiftCardEnabled = reCaptchaGiftCardEnabled;}

    public void setReCaptchaAtCheckout(String reCaptchaAtCheckout) {this.reCaptchaAtCheckout = reCaptchaAtCheckout;}

    public void setGiftCardsAvailable(boolean giftCardsAvailable) {this.giftCardsAvailable = giftCardsAvailable;}

    public void setGpsOptInMinutes(List<String> gpsOptInMinutes) {this.gpsOptInMinutes = gpsOptInMinutes;}

    /**
     * Stores the default independently of the options list, with no check that it matches one of
     * them.
     */
    public void setGpsOptInMinutesDefault(int gpsOptInMinutesDefault) {this.gpsOptInMinutesDefault = gpsOptInMinutesDefault; }

    /** A card brand (as the back end names it) that the stores refuse, and one taken as expired. */
    private String creditCardsNotTakenByStores;
    /**
     * Neither this field nor the one above has a setter, so through this class they are filled
     * only by Gson's reflective assignment, and they stay null otherwise.
     */
    private String creditCardsExpired;

    /**
     * Returns the raw string or null; this class does not split or parse it.
     */
    public String getCreditCardsNotTakenByStores() {return creditCardsNotTakenByStores;}

    /**
     * Returns null when the JSON did not include the key.
     */
    public String getCreditCardsExpired() {return creditCardsExpired;}
}
