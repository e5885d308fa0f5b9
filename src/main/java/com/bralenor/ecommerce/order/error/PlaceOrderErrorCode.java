/*
 * Turns the code string of a place-order status item into a constant through a linear scan over
 * all constants, so callers can switch on a failure instead of comparing strings. The code string,
 * not the constant's name, is the key, and getCode gives that string back.
 */
package com.bralenor.ecommerce.order.error;

import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * Why placing an order failed, read from the code of a status item that the back end returns.
 */
public enum PlaceOrderErrorCode {
    /**
     * The getFailureType fallback is UNKNOWN, not this constant, so a code that matches nothing is
     * still treated as a failure.
     */
    NO_FAILURE(""),
    UNKNOWN("Unknown"),
    BELOW_MINIMUM_DELIVER_AMOUNT("BelowMinimumDeliverAmount"),
    CASH_LIMIT_EXCEEDED("CashLimitExceeded"),
    COMPLETE_PREPAYMENT_REQUIRED_FOR_CARSIDE_ORDERS("CompletePrepaymentRequiredForCarsideOrders"),
    CUSTOMER_PROFILE_ORDER_MISMATCH_ADDRESS_OR_PAYMENT("CustomerProfileOrderMismatchAddressOrPayment"),
    FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA("FutureCreditCardNotAllowedCanada"),
    FUTURE_TIME_ERROR("FutureTimeError"),
    FUTURE_TIME_STORE_CLOSED_ERROR("FutureTimeStoreClosedError"),
    GENERIC_CREDIT_CARD_ERROR("GenericCreditCardError"),
    GENERIC_PULSE_ERROR("GenericPulseError"),
    LOYALTY_VERIFICATION_CODE_ATTEMPT_LIMIT_EXCEEDED("LoyaltyVerificationCodeAttemptLimitExceeded"),
    LOYALTY_VERIFICATION_CODE_EXPIRED("LoyaltyVerificationCodeExpired"),
    LOYALTY_VERIFICATION_CODE_INVALID("LoyaltyVerificationCodeInvalid"),
    LOYALTY_VERIFICATION_CODE_REQUIRED("LoyaltyVerificationCodeRequired"),
    MISSING_INVALID_PHONE_NUMBER("MissingInvalidPhoneNumber"),
    POS_MINIMUM_DELIVERY_AMOUNT("PosMinimumDeliveryAmount"),
    STORE_CLOSED("StoreClosed"),
    STORE_CLOSED_FOR_CARRYOUT("StoreClosedForCarryout"),
    STORE_CLOSED_FOR_CAR_SIDE("StoreClosedForCarSide"),
    STORE_CLOSED_FOR_DELIVERY("StoreClosedForDelivery"),
    STORE_NOT_ALLOWED_FOR_CARRYOUT("StoreNotAllowedForCarryout"),
    STORE_NOT_ALLOWED_FOR_DELIVERY("StoreNotAllowedForDelivery"),
    TIPPING_NOT_ALLOWED_CANADA("TippingNotAllowedCanada"),
    UNABLE_TO_PROCESS_ANONYMOUS_CREDIT_CARD("UnableToProcessAnonymousCreditCard"),
    UNABLE_TO_PROCESS_GIFT_CARDS("UnableToProcessGiftCards"),
    UNABLE_TO_PROCESS_LOYALTY("UnableToProcessLoyalty"),
    UNABLE_TO_PROCESS_LOYALTY_AT_THIS_TIME("UnableToProcessLoyaltyAtThisTime"),
    UNABLE_TO_PROCESS_SAVED_CREDIT_CARDS("UnableToProcessSavedCreditCards"),
    UNABLE_TO_REDEEM("UnableToRedeem"),
    UNAUTHORIZED("Unauthorized");

    /**
     * Codes must stay distinct: if two were equal, the lookup would always return the one declared
     * first.
     */
    private final String code;

    PlaceOrderErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The constant whose code matches, ignoring case; UNKNOWN when none does.
     */
    public static PlaceOrderErrorCode getFailureType(String code) {
        for (PlaceOrderErrorCode value : values()) {
            // Matches the whole string, not a prefix: "StoreClosedForDelivery" picks
            // STORE_CLOSED_FOR_DELIVERY and never STORE_CLOSED, even though one code begins with
            // the other.
            if (StringUtil.equalsIgnoreCase(value.code, code)) {
                return value;
            }
        }
        // An unrecognised code, such as a new back-end value, lands here; UNKNOWN's own code,
        // "Unknown", maps to the same constant.
        return UNKNOWN;
    }
}
