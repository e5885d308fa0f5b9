/*
 * Turns the code string of a price-order status item into a constant by scanning all of them, so
 * pricing problems such as coupon or store-hours issues can be switched on. This enum is separate
 * from PlaceOrderErrorCode, so the same string, for example "StoreClosed", gives a constant of a
 * different type depending on which lookup reads it.
 */
package com.bralenor.ecommerce.order.error;

import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * Why pricing an order failed or warns, read from the code of a status item that the back end returns.
 */
public enum PriceOrderErrorCode {
    UNKNOWN("Unknown"),
    BELOW_MINIMUM_CUSTOMER_AMOUNT("BelowMinimumCustomerAmount"),
    BELOW_MINIMUM_ORDER_AMOUNT("BelowMinimumOrderAmount"),
    CAMPAIGN_ONLY_COUPON_UNAVAILABLE_FOR_CUSTOMER("CampaignOnlyCouponUnavailableForCustomer"),
    COUPON_EXCLUSIVITY_VIOLATION("CouponExclusivityViolation"),
    COUPON_INELIGIBLE_FOR_APP_BOOST("CouponIneligibleForAppBoost"),
    COUPON_INVALID_FOR_FUTURE_ORDER("CouponInvalidForFutureOrder"),
    COUPON_IS_INVALID_FOR_DAY_OF_WEEK("CouponIsInvalidForDayOfWeek"),
    COUPON_IS_INVALID_FOR_DAY_PART("CouponIsInvalidForDayPart"),
    COUPON_IS_NOT_EFFECTIVE_OR_EXPIRED("CouponIsNotEffectiveOrExpired"),
    FUTURE_TIME_ERROR("FutureTimeError"),
    FUTURE_TIME_STORE_CLOSED_CARRYOUT("FutureTimeStoreClosedCarryout"),
    FUTURE_TIME_STORE_CLOSED_DELIVERY("FutureTimeStoreClosedDelivery"),
    INVALID_COUPON("InvalidCoupon"),
    INVALID_SERVICE_METHOD_FOR_COUPON("InvalidServiceMethodForCoupon"),
    MITIGATION_REQUIRED("MitigationRequired"),
    NON_LOYALTY_STORE("NonLoyaltyStore"),
    PROMOTIONAL_USAGE_VIOLATION("PromotionalUsageViolation"),
    PROMO_CODE_INACTIVE_VIOLATION("PromoCodeInactiveViolation"),
    PROMO_CODE_INVALIDATED_VIOLATION("PromoCodeInvalidatedViolation"),
    PROMO_CODE_NOT_ASSIGNED_TO_USER_VIOLATION("PromoCodeNotAssignedToUserViolation"),
    PULSE_UNKNOWN_ERROR("PulseUnknownError"),
    SERVICE_METHOD_NOT_ALLOWED("ServiceMethodNotAllowed"),
    STORE_CLOSED("StoreClosed"),
    STORE_CLOSED_FOR_CARRYOUT("StoreClosedForCarryout"),
    STORE_CLOSED_FOR_CAR_SIDE("StoreClosedForCarSide"),
    STORE_CLOSED_FOR_DELIVERY("StoreClosedForDelivery"),
    STORE_CONNECTION_ERROR("StoreConnectionError"),
    TOO_MANY_ITEMS("TooManyItems"),
    TOO_MANY_TOPPINGS("TooManyToppings"),
    UNABLE_TO_PROCESS_LOYALTY("UnableToProcessLoyalty"),
    UNFULFILLED("Unfulfilled"),
    /**
     * The lookup goes by code, so "UnknownProduct" maps here even though the constant's name adds
     * ERROR.
     */
    UNKNOWN_PRODUCT_ERROR("UnknownProduct"),
    USAGE_COUNT_VIOLATION("UsageCountViolation");

    /**
     * Codes must stay distinct, since the scan returns the first declared constant that matches.
     */
    private final String code;

    PriceOrderErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The constant whose code matches, ignoring case; UNKNOWN when none does.
     */
    public static PriceOrderErrorCode getCodeFromString(String code) {
        for (PriceOrderErrorCode value : values()) {
            // Compares the whole string: "FutureTimeStoreClosedCarryout" picks
            // FUTURE_TIME_STORE_CLOSED_CARRYOUT, not STORE_CLOSED_FOR_CARRYOUT or
            // FUTURE_TIME_ERROR.
            if (StringUtil.equalsIgnoreCase(value.code, code)) {
                return value;
            }
        }
        // Unlike PlaceOrderErrorCode, this enum has no constant for success, so every input yields
        // some problem code.
        return UNKNOWN;
    }
}
