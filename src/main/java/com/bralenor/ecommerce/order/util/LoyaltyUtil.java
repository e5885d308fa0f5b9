package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.store.StoreProfile;

/**
 * Loyalty rules on coupons and stores.
 */
public final class LoyaltyUtil {
    private LoyaltyUtil() {
    }

    /** A coupon bought with loyalty points is tagged as a loyalty promotion. */
    public static boolean isLoyaltyCoupon(Coupon coupon) {
        return coupon != null && coupon.getTags() != null
                && StringUtil.equalsIgnoreCase("Loyalty", coupon.getTags().getPromotion());
    }

    public static boolean isStoreALoyaltyStore(StoreProfile storeProfile) {
        return storeProfile != null && storeProfile.isLoyaltyEnabled();
    }
}
