package com.bralenor.android.sdk.core.cart;

import com.bralenor.ecommerce.order.manager.callback.Callback;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.helper.CouponWizardHelper;

/**
 * Told how adding a coupon to the order went: added (FULFILLED or VALID_COUPON, its products still
 * to be chosen), or failed with the reason.
 */
public interface AddCouponToOrderCallback extends Callback {
    void onCouponAdded(OrderCoupon couponLine, CouponWizardHelper.CouponErrorType couponStatusType);

    void onCouponFailed(OrderCoupon couponLine, CouponWizardHelper.CouponErrorType couponErrorType);
}
