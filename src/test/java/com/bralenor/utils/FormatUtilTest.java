/*
 * Checks FormatUtil's text forms of prices, typed custom tips, tip percentages, phone numbers and
 * offer dates.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilTest {

    @Test
    public void pricesShowTwoDecimalsAndWholeDollarStringsDropThem() {
        // Thousands are grouped and two decimals always shown; the minus sign goes before the
        // dollar sign, and null gives an empty string.
        assertEquals("$1,234.50", FormatUtil.formatPrice(1234.5));
        assertEquals("-$3.00", FormatUtil.formatPrice(-3.0));
        assertEquals("", FormatUtil.formatPrice(null));
        // Unlike formatPrice, a whole amount loses its decimals, while 10.5 still shows two.
        assertEquals("$10", FormatUtil.convertDoubleToDollarString(10.0));
        assertEquals("$10.50", FormatUtil.convertDoubleToDollarString(10.5));
    }

    @Test
    public void customTipKeepsTwoWholeDigitsAndTwoDecimals() {
        // Typed digits are read as at most two whole digits, then decimals: "123" becomes 12.3 and
        // "12345" stops at 12.34.
        assertEquals("12.3", FormatUtil.formatStringForCustomTipAmount("123"));
        assertEquals("12.34", FormatUtil.formatStringForCustomTipAmount("12345"));
        // Extra decimals are cut rather than rounded (5.678 gives 5.67), and a missing whole part
        // gets a leading zero.
        assertEquals("5.67", FormatUtil.formatStringForCustomTipAmountWithDecimalPoint("5.678"));
        assertEquals("0.5", FormatUtil.formatStringForCustomTipAmountWithDecimalPoint(".5"));
        // 15 percent of 23.40 is 3.51.
        assertEquals(3.51, FormatUtil.getPercentageAmountWithTwoDecimals(23.40, 15), 0.0001);
    }

    @Test
    public void phoneNumbersAndOfferDatesReadAsShown() {
        assertEquals("(555) 123-4567", FormatUtil.formatPhoneNumberToDisplay("5551234567"));
        // Ten plain digits get the area-code format; anything else comes back unchanged.
        assertEquals("+52 55 1234", FormatUtil.formatPhoneNumberToDisplay("+52 55 1234"));
        assertEquals("03/09/2026", FormatUtil.formatDateAaa("2026-03-09T10:00:00"));
        assertEquals("", FormatUtil.formatDateAaa(null));
    }
}
