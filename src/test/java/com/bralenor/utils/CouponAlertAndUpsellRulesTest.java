/*
 * Checks how coupon error types map to alert types, and two upsell helpers: cutting a price to its
 * whole part and telling whether a list of codes passes isStJudeUpsell.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.helper.CouponWizardHelper.CouponErrorType;

import java.util.Arrays;

import org.junit.Test;

public class CouponAlertAndUpsellRulesTest {

    @Test
    public void couponErrorsPickTheirAlerts() {
        // With a coupon present, INVALID_COUPON maps to the service-method alert; with a null
        // coupon it is a plain invalid coupon.
        assertEquals(AlertType.COUPON_INVALID_SERVICE_METHOD,
                AlertUtil.getAlertTypeFromCouponError(new OrderCoupon(), CouponErrorType.INVALID_COUPON));
        assertEquals(AlertType.COUPON_INVALID, AlertUtil.getAlertTypeFromCouponError(null, CouponErrorType.INVALID_COUPON));
        assertEquals(AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT,
                AlertUtil.getAlertTypeFromCouponError(null, CouponErrorType.FUTURE_TIME_STORE_CLOSED_CARRYOUT));
        // FUTURE_TIME_ERROR has no alert of its own and falls to the unknown coupon error.
        assertEquals(AlertType.COUPON_ERROR_UNKNOWN, AlertUtil.getAlertTypeFromCouponError(null, CouponErrorType.FUTURE_TIME_ERROR));
    }

    @Test
    public void donationUpsellRules() {
        // Decimals are cut, not rounded: 5.99 gives 5, not 6.
        assertEquals("5", UpsellUtil.getPriceWithoutDecimals("5.99"));
        // Case is ignored, since the lowercase second code passes, while one code without the
        // prefix fails the whole list, and null gives false.
        assertTrue(UpsellUtil.isStJudeUpsell(Arrays.asList("STJUDE5", "stjude10")));
        assertFalse(UpsellUtil.isStJudeUpsell(Arrays.asList("STJUDE5", "14SCREEN")));
        assertFalse(UpsellUtil.isStJudeUpsell(null));
    }
}
