/*
 * Checks how OrderUtil turns the status items of a priced or placed order into price and place
 * error codes. The helpers items and item build each list by hand, setting only a code and a pulse
 * code. Each assertion therefore reads as one row of an input-to-error table.
 */
package com.bralenor.ecommerce.order.util;

import static org.junit.Assert.assertEquals;

import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.models.dto.StatusItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * How the status items of a priced or placed order become the error the app shows.
 */
public class OrderUtilTest {

    @Test
    public void priceErrorsKeepTheLastKnownCodeAndReadPulseCodes() {
        assertEquals(PriceOrderErrorCode.UNKNOWN, OrderUtil.getPriceErrorCode(Collections.<StatusItem>emptyList()));
        // STORE_CLOSED survives the unrecognised NotACode that follows it, and an empty list gives
        // UNKNOWN.
        assertEquals(PriceOrderErrorCode.STORE_CLOSED,
                OrderUtil.getPriceErrorCode(items(item("StoreClosed", null), item("NotACode", null))));
        // PulseUnknownError on its own maps to INVALID_COUPON, but with pulse code 35 it maps to
        // FUTURE_TIME_ERROR.
        assertEquals(PriceOrderErrorCode.INVALID_COUPON,
                OrderUtil.getPriceErrorCode(items(item("PulseUnknownError", null))));
        assertEquals(PriceOrderErrorCode.FUTURE_TIME_ERROR,
                OrderUtil.getPriceErrorCode(items(item("PulseUnknownError", "35"))));
        // The warning list keeps MitigationRequired and drops Unfulfilled.
        assertEquals(Arrays.asList(PriceOrderErrorCode.MITIGATION_REQUIRED),
                OrderUtil.getPriceErrorCodeForWarning(items(item("MitigationRequired", null), item("Unfulfilled", null))));
    }

    @Test
    public void placeErrorsStopAtCardAndLoyaltyCodesAndReadPulseText() {
        // UnableToProcessGiftCards wins even though FutureTimeError comes after it.
        assertEquals(PlaceOrderErrorCode.UNABLE_TO_PROCESS_GIFT_CARDS,
                OrderUtil.getPlaceErrorCode(items(item("UnableToProcessGiftCards", null), item("FutureTimeError", null))));
        StatusItem cardFailure = item("Unknown", "7");
        // An Unknown code whose pulse text reads Credit Card Error becomes
        // GENERIC_CREDIT_CARD_ERROR.
        cardFailure.setPulseText("Credit Card Error");
        assertEquals(PlaceOrderErrorCode.GENERIC_CREDIT_CARD_ERROR, OrderUtil.getPlaceErrorCode(items(cardFailure)));
        // On its own, FutureTimeError in the place context gives GENERIC_PULSE_ERROR.
        assertEquals(PlaceOrderErrorCode.GENERIC_PULSE_ERROR,
                OrderUtil.getPlaceErrorCode(items(item("FutureTimeError", null))));
    }

    private static List<StatusItem> items(StatusItem... items) {
        return Arrays.asList(items);
    }

    private static StatusItem item(String code, String pulseCode) {
        StatusItem item = new StatusItem();
        item.setCode(code);
        item.setPulseCode(pulseCode);
        return item;
    }
}
