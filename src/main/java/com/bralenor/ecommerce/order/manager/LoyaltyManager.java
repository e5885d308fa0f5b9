package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail;

public interface LoyaltyManager {
    /** Loyalty is switched on in the configuration and the session's store takes part. */
    boolean isLoyaltyAvailable();

    /**
     * Marks the order to be priced and placed for a signed-in loyalty member, or clears the mark.
     */
    void setUpPricePlaceLoyalty();

    /** The member's points not yet spent, less the points the order's loyalty coupons cost. */
    int getNumberOfRemainingPoints();

    /** What the base loyalty coupon costs in points. */
    int getNumberOfBaseCouponPoints();

    /** The points the placed order earned, as its place answer reports them (0 when none). */
    int getEarnedTotalPointsOfPlacedOrder();

    /** The loyalty activity entry of the placed order, or null when its answer has none. */
    ActivityDetail getActivityDetailsOfPlacedOrder();

    /** The loyalty activity entry of the priced order, or null when its answer has none. */
    ActivityDetail getActivityDetailsOfPriceOrder();
}
