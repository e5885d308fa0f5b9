package com.bralenor.utils;

import android.content.Context;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.helper.CouponWizardHelper;
import com.bralenor.helper.MenuHelper;
import com.vallerel.R;

import java.util.List;

/**
 * Which alert a coupon error shows, and the service-method text of the alerts for a coupon taken
 * with the wrong service method.
 */
public final class AlertUtil {

    private AlertUtil() {
    }

    /**
     * An invalid coupon line is one not valid for the order's service method (the alert offers
     * the switch); without a line it is plainly invalid. Errors with no alert of their own give
     * the unknown-error alert.
     */
    public static AlertType getAlertTypeFromCouponError(OrderCoupon couponLine, CouponWizardHelper.CouponErrorType errorType) {
        switch (errorType) {
            case INVALID_COUPON:
                return couponLine != null ? AlertType.COUPON_INVALID_SERVICE_METHOD : AlertType.COUPON_INVALID;
            case BELOW_MINIMUM_ORDER_AMOUNT:
                return AlertType.COUPON_BELOW_MINIMUM_ORDER_AMOUNT;
            case COUPON_EXCLUSIVITY_VIOLATION:
                return AlertType.COUPON_EXCLUSIVITY_VIOLATION;
            case USAGE_COUNT_VIOLATION:
                return AlertType.COUPON_USAGE_VIOLATION;
            case PROMO_CODE_INVALIDATED_VIOLATION:
                return AlertType.PROMO_CODE_INVALIDATED_VIOLATION;
            case PROMO_CODE_INACTIVE_VIOLATION:
                return AlertType.PROMO_CODE_INACTIVE_VIOLATION;
            case STORE_OPTED_OUT_FOR_COBB:
                return AlertType.COUPON_NOT_AVAILABLE;
            case FUTURE_TIME_STORE_CLOSED_DELIVERY:
                return AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_DELIVERY;
            case FUTURE_TIME_STORE_CLOSED_CARRYOUT:
                return AlertType.YOUR_STORE_CLOSED_FOR_FUTURE_TIME_CARRYOUT;
            default:
                return AlertType.COUPON_ERROR_UNKNOWN;
        }
    }

    /**
     * The label of the first service method that the coupon is valid for, or null when the menu
     * has no such coupon or the coupon names no service method.
     */
    public static String getCouponInvalidServiceMethodAlertMessage(MobileAppSession session, Context context, String couponCode) {
        Coupon coupon = new MenuHelper(session).getCoupon(couponCode);
        if (coupon == null || coupon.getTags() == null) {
            return null;
        }
        List<ServiceMethod> methods = coupon.getTags().getValidServiceMethods();
        if (methods == null || methods.isEmpty()) {
            return null;
        }
        switch (methods.get(0)) {
            case DELIVERY:
                return context.getString(R.string.delivery_label);
            case CARSIDE:
                return context.getString(R.string.drive_up_carryout);
            case DRIVE_THRU:
                return context.getString(R.string.pick_up_window_carryout);
            default:
                return context.getString(R.string.carryout_label);
        }
    }
}
