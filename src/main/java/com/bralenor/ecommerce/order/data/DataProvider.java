/*
 * Keeps one process-wide instance of each data source in static fields. Setup code installs
 * implementations with the setters, and any code can then fetch them through the matching static
 * getters without passing them around. Most getters throw SDKConfigurationException while their
 * field is still null, so the setters must run before the first lookup. The card, nutrition,
 * survey, targeted-promotion and WowPlus getters return the field unchecked and can yield null
 * instead. Three setters reject null; the others accept it, which clears the source and makes a
 * checked getter fail again.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.order.data.spring.SpringSurveyDataSource;
import com.bralenor.ecommerce.order.exception.SDKConfigurationException;
import com.bralenor.ecommerce.order.models.customer.Customer;

/**
 * Data Provider.
 */

public class DataProvider {
    /**
     * Only static members exist, and the private constructor keeps the class from being
     * instantiated.
     */
    private DataProvider() {
        //hide constructor
    }

    /**
     * Every field starts null and changes only through its setter; a later setter call replaces
     * the earlier instance for all callers.
     */
    private static AuthProxyDataSource mAuthProxyDataSource;
    private static CampaignActivationServiceDataSource sCampaignActivationServiceDataSource;
    private static CardDataSource cardDataSource;
    private static CoPaymentDataSource sCoPaymentDataSource;
    /**
     * Same type as sStoreLocatorTypeaheadDataSource but a separate slot: setCountryLocator fills
     * only this one, and getCountryLocator reads only this one.
     */
    private static StoreLocatorTypeaheadDataSource sCountryLocatorDataSource;
    /**
     * Typed as a generic PersistableDataSource of Customer rather than a dedicated class, so any
     * persistable implementation for Customer can be installed.
     */
    private static PersistableDataSource<Customer> mCustomerDataSource;
    private static CustomerDetailDataSource sCustomerDetailDataSource;
    private static EsPaymentDataSource sEsPaymentDataSource;
    private static FeedbackDataSource mFeedbackDataSource;
    private static MxPaymentDataSource sMxPaymentDataSource;
    private static OAuthDataSource mOAuthDataSource;
    private static OpenPayDataSource sOpenPayDataSource;
    private static PowerDataSource mPowerDataSource;
    private static ProductNutritionDataSource mProductNutritionDataSource;
    private static SiteLocatorDataSource mSiteLocatorDataSource;
    private static StoreManagementDataSource mStoreManagementDataSource;
    private static StorePresentationDataSource sStorePresentationDataSource;
    private static SpringSurveyDataSource springSurveyDataSource;
    private static TargetedPromotionDataSource mTargetedPromotionDataSource;
    private static TrackerDataSource mTrackerSource;
    private static TrackerDataSourceV2 sTrackerSourceV2;
    private static UpsellDataSource mUpsellDataSource;
    private static UpsellServiceDataSource sUpsellServiceDataSource;
    private static WowPlusDetailDataSource wowPlusDetailDataSource;
    private static StoreLocatorInternationalDataSource sStoreLocatorInternationalDataSource;
    private static StoreLocatorTypeaheadDataSource sStoreLocatorTypeaheadDataSource;


    /**
     * Fails fast with SDKConfigurationException instead of returning null, so a missing
     * setAuthProxyDataSource call shows up at the first lookup rather than as a
     * NullPointerException later.
     */
    public static AuthProxyDataSource getAuthProxyDataSource() {
        if (mAuthProxyDataSource == null) {
            throw new SDKConfigurationException("The Auth Proxy Data Source is not set, " +
                    "see the SDK's DataProvider for more information.");
        }

        return mAuthProxyDataSource;
    }

    /**
     * Throws until setCampaignActivationServiceDataSource stores a non-null source; passing null
     * to that setter puts it back into the throwing state.
     */
    public static CampaignActivationServiceDataSource getCampaignActivationServiceDataSource() {
        if (sCampaignActivationServiceDataSource == null) {
            throw new SDKConfigurationException("The Campaign Activation Service data source is " +
                    "not set, see the SDK's DataProvider for more information.");
        }

        return sCampaignActivationServiceDataSource;
    }

    /**
     * No null check: before setCardDataSource runs this returns null, and callers must test for
     * that themselves.
     */
    public static CardDataSource getCardDataSource() {
        return cardDataSource;
    }

    /**
     * Throws until setCoPaymentDataSource has installed a non-null source.
     */
    public static CoPaymentDataSource getCoPaymentDataSource() {
        if (sCoPaymentDataSource == null) {
            throw new SDKConfigurationException(
                    "The Co Payment data source is not set, see the SDK's DataProvider for more " +
                            "information");
        }
        return sCoPaymentDataSource;

    }

    /**
     * Reads the country slot, not the typeahead slot that getsStoreLocatorTypeaheadDataSource
     * returns, even though both hold the same type.
     */
    public static StoreLocatorTypeaheadDataSource getCountryLocator() {
        if (sCountryLocatorDataSource == null) {
            throw new SDKConfigurationException("The Store Locator International Data Source is not " +
                    "set, see the SDK's DataProvider for more information.");
        }

        return sCountryLocatorDataSource;
    }

    /**
     * Throws until setCustomerDataSource has stored a source.
     */
    public static PersistableDataSource<Customer> getCustomerDataSource() {
        if (mCustomerDataSource == null) {
            throw new SDKConfigurationException("The Customer Data Source is not set, " +
                    "see the SDK's DataProvider for more information.");
        }

        return mCustomerDataSource;
    }

    /**
     * Same fail-fast check as the customer lookup, but for the separate customer detail slot
     * filled by setCustomerDetailDataSource.
     */
    public static CustomerDetailDataSource getCustomerDetailDataSource() {
        if (sCustomerDetailDataSource == null) {
            throw new SDKConfigurationException("The customer detail data source is not set " +
                    "see the SDK's DataProvider for more information");
        }
        return sCustomerDetailDataSource;
    }

    /**
     * Each payment flow has its own slot; installing the Co or Mx source does not satisfy this Es
     * lookup.
     */
    public static EsPaymentDataSource getEsPaymentDataSource() {
        if (sEsPaymentDataSource == null) {
            throw new SDKConfigurationException(
                    "The Es Payment data source is not set, see the SDK's DataProvider for more " +
                            "information");
        }
        return sEsPaymentDataSource;
    }

    public static FeedbackDataSource getFeedbackDataSource() {
        if (mFeedbackDataSource == null) {
            throw new SDKConfigurationException("The feedback data source is not set " +
                    "see the SDK's DataProvider for more information");
        }
        return mFeedbackDataSource;
    }

    /**
     * Mx payment has its own slot alongside Co and Es, and OpenPay is kept apart from it in yet
     * another slot.
     */
    public static MxPaymentDataSource getMxPaymentDataSource() {
        if (sMxPaymentDataSource == null) {
            throw new SDKConfigurationException(
                    "The Mx Payment data source is not set, see the SDK's DataProvider for more " +
                            "information");
        }
        return sMxPaymentDataSource;
    }

    /**
     * Throws while the OAuth slot is null, including after setOAuthDataSource(null).
     */
    public static OAuthDataSource getOAuthDataSource() {
        if (mOAuthDataSource == null) {
            throw new SDKConfigurationException("The OAuth Data Source is not set, " +
                    "see the SDK's DataProvider for more information.");
        }

        return mOAuthDataSource;
    }

    public static OpenPayDataSource getOpenPayDataSource() {
        if (sOpenPayDataSource == null) {
            throw new SDKConfigurationException(
                    "The Mx OpenPay data source is not set, see the SDK's DataProvider for more " +
                            "information");
        }
        return sOpenPayDataSource;
    }

    /**
     * The Power source is one of the two that HttpDataSource's root-URL error message refers to;
     * this getter throws until setPowerDataSource runs.
     */
    public static PowerDataSource getPowerDataSource() {
        if (mPowerDataSource == null) {
            throw new SDKConfigurationException("The Power Data Source is not set, " +
                    "see the SDK's DataProvider for more information.");
        }

        return mPowerDataSource;
    }

    /**
     * Returns whatever was last set, null included, without the configuration check most getters
     * make.
     */
    public static ProductNutritionDataSource getProductNutritionDataSource() {
        return mProductNutritionDataSource;
    }

    /**
     * Throws until setSiteLocatorDataSource runs with a non-null value.
     */
    public static SiteLocatorDataSource getSiteLocatorDataSource() {
        if (mSiteLocatorDataSource == null) {
            throw new SDKConfigurationException("The site locator Data Source is not set, " +
                    "see the SDK's DataProvider for more information");
        }
        return mSiteLocatorDataSource;
    }

    public static StoreManagementDataSource getStoreManagementDataSource() {
        if (mStoreManagementDataSource == null) {
            throw new SDKConfigurationException("The store management data source is not set " +
                    "see the SDK's DataProvider for more information");
        }
        return mStoreManagementDataSource;
    }

    /**
     * Fails with SDKConfigurationException while no store presentation source is installed.
     */
    public static StorePresentationDataSource getStorePresentationDataSource() {
        if (sStorePresentationDataSource == null) {
            throw new SDKConfigurationException("The Store Presentation Service data source is " +
                    "not set, see the SDK's DataProvider for more information.");
        }

        return sStorePresentationDataSource;
    }

    /**
     * Unchecked like the nutrition getter, but setSurveyDataSource refuses null, so once any
     * source is set this never returns null again.
     */
    public static SpringSurveyDataSource getSurveyDataSource() {
        return springSurveyDataSource;
    }

    /**
     * Unchecked: returns null until setTargetedPromotionDataSource is given a source, and again if
     * it is later given null.
     */
    public static TargetedPromotionDataSource getTargetedPromotionDataSource() {
        return mTargetedPromotionDataSource;
    }

    /**
     * The TrackerDataSource and TrackerDataSourceV2 slots are separate, so each must be set before
     * its own getter is used.
     */
    public static TrackerDataSource getTrackerSource() {
        if (mTrackerSource == null) {
            throw new SDKConfigurationException(
                    "The Tracker Data Source is not set, see the SDK's DataProvider for more " +
                            "information");
        }
        return mTrackerSource;
    }

    /**
     * Checks only the V2 slot; a source set through setTrackerSource does not satisfy it.
     */
    public static TrackerDataSourceV2 getTrackerSourceV2() {
        if (sTrackerSourceV2 == null) {
            throw new SDKConfigurationException(
                    "The Tracker Data Source V2 is not set, see the SDK's DataProvider for more " +
                            "information");
        }
        return sTrackerSourceV2;
    }

    public static UpsellDataSource getUpsellDataSource() {
        if (mUpsellDataSource == null) {
            throw new SDKConfigurationException("The Upsell Data Source is not set, " +
                    "see the SDK's DataProvider for more information");
        }
        return mUpsellDataSource;
    }

    /**
     * Separate from getUpsellDataSource; setting one upsell source leaves the other unset and
     * still throwing.
     */
    public static UpsellServiceDataSource getUpsellServiceDataSource() {
        if (sUpsellServiceDataSource == null) {
            throw new SDKConfigurationException("The upsell for order data source is not set " +
                    "see the SDK's DataProvider for more information");
        }
        return sUpsellServiceDataSource;
    }

    /**
     * Unchecked, but because setWowPlusDetailDataSource rejects null this is null only before the
     * first successful set.
     */
    public static WowPlusDetailDataSource getWowPlusDetailDataSource() {
        return wowPlusDetailDataSource;
    }

    /**
     * Throws while the international store locator slot is empty; that slot is separate from both
     * typeahead-typed slots.
     */
    public static StoreLocatorInternationalDataSource getsStoreLocatorInternationalDataSource() {
        if (sStoreLocatorInternationalDataSource == null) {
            throw new SDKConfigurationException("The Store Locator International Data Source is " +
                    "not set, see the SDK's DataProvider for more information.");
        }

        return sStoreLocatorInternationalDataSource;
    }

    /**
     * Filled only by setsStoreLocatorTypeaheadDataSource; a source given to setCountryLocator does
     * not reach this getter.
     */
    public static StoreLocatorTypeaheadDataSource getsStoreLocatorTypeaheadDataSource() {
        if (sStoreLocatorTypeaheadDataSource == null) {
            throw new SDKConfigurationException("The Store Locator International Data Source is " +
                    "not set, see the SDK's DataProvider for more information.");
        }

        return sStoreLocatorTypeaheadDataSource;
    }

    /**
     * Accepts null without complaint, which empties the slot so getAuthProxyDataSource throws
     * again.
     */
    public static void setAuthProxyDataSource(final AuthProxyDataSource dataSource) {
        mAuthProxyDataSource = dataSource;
    }

    public static void setCampaignActivationServiceDataSource(final CampaignActivationServiceDataSource dataSource) {
        sCampaignActivationServiceDataSource = dataSource;
    }

    /**
     * Rejects null with SDKConfigurationException before assigning, so the existing card source
     * stays in place and can only be replaced, never cleared.
     */
    public static void setCardDataSource(final CardDataSource dataSource) {
        if (dataSource == null) {
            throw new SDKConfigurationException("The card data source is not set, " +
                    "see the SDK's DataProvider for more information");
        }
        cardDataSource = dataSource;
    }

    /**
     * Like most setters here, stores the argument as given with no validation.
     */
    public static void setCoPaymentDataSource(CoPaymentDataSource dataSource) {
        sCoPaymentDataSource = dataSource;
    }

    public static void setCountryLocator(final StoreLocatorTypeaheadDataSource dataSource) {
        sCountryLocatorDataSource = dataSource;
    }

    /**
     * Replacing the customer source here affects every later getCustomerDataSource call across the
     * process.
     */
    public static void setCustomerDataSource(final PersistableDataSource<Customer> dataSource) {
        mCustomerDataSource = dataSource;
    }

    public static void setCustomerDetailDataSource(final CustomerDetailDataSource dataSource) {
        sCustomerDetailDataSource = dataSource;
    }

    public static void setEsPaymentDataSource(final EsPaymentDataSource dataSource) {
        sEsPaymentDataSource = dataSource;
    }

    public static void setFeedbackDataSource(final FeedbackDataSource dataSource) {
        mFeedbackDataSource = dataSource;
    }

    public static void setMxPaymentDataSource(final MxPaymentDataSource dataSource) {
        sMxPaymentDataSource = dataSource;
    }

    public static void setOAuthDataSource(final OAuthDataSource dataSource) {
        mOAuthDataSource = dataSource;
    }

    public static void setOpenPayDataSource(final OpenPayDataSource dataSource) {
        sOpenPayDataSource = dataSource;
    }

    public static void setPowerDataSource(final PowerDataSource dataSource) {
        mPowerDataSource = dataSource;
    }

    /**
     * No null check here either, matching its unchecked getter, so null passes through both.
     */
    public static void setProductNutritionDataSource(final ProductNutritionDataSource dataSource) {
        mProductNutritionDataSource = dataSource;
    }

    public static void setSiteLocatorDataSource(final SiteLocatorDataSource dataSource) {
        mSiteLocatorDataSource = dataSource;
    }

    public static void setStoreManagementDataSource(final StoreManagementDataSource dataSource) {
        mStoreManagementDataSource = dataSource;
    }

    public static void setStorePresentationDataSource(final StorePresentationDataSource dataSource) {
        sStorePresentationDataSource = dataSource;
    }

    /**
     * Null is rejected before the assignment, leaving any earlier survey source installed.
     */
    public static void setSurveyDataSource(final SpringSurveyDataSource dataSource) {
        if (dataSource == null) {
            throw (new SDKConfigurationException("The WowPlusDetail data source is not set, " +
                    "see the SDK's DataProvider for more information"));
        }
        springSurveyDataSource = dataSource;
    }

    public static void setTargetedPromotionDataSource(
            final TargetedPromotionDataSource dataSource) {
        mTargetedPromotionDataSource = dataSource;
    }

    public static void setTrackerSource(final TrackerDataSource dataSource) {
        mTrackerSource = dataSource;
    }

    public static void setTrackerSourceV2(final TrackerDataSourceV2 dataSource) {
        sTrackerSourceV2 = dataSource;
    }

    public static void setUpsellDataSource(final UpsellDataSource dataSource) {
        mUpsellDataSource = dataSource;
    }

    public static void setUpsellServiceDataSource(
            final UpsellServiceDataSource upsellServiceDataSource) {
        sUpsellServiceDataSource = upsellServiceDataSource;
    }

    /**
     * Throws on null, so the WowPlus slot, once filled, can be swapped for another source but not
     * emptied.
     */
    public static void setWowPlusDetailDataSource(WowPlusDetailDataSource data) {
        if (data == null) {
            throw (new SDKConfigurationException("The WowPlusDetail data source is not set, " +
                    "see the SDK's DataProvider for more information"));
        }
        wowPlusDetailDataSource = data;
    }

    public static void setsStoreLocatorInternationalDataSource(
            final StoreLocatorInternationalDataSource dataSource) {
        sStoreLocatorInternationalDataSource = dataSource;
    }

    /**
     * Same type as the country locator, but this setter writes only the typeahead slot.
     */
    public static void setsStoreLocatorTypeaheadDataSource(
            final StoreLocatorTypeaheadDataSource dataSource) {
        sStoreLocatorTypeaheadDataSource = dataSource;
    }

}
