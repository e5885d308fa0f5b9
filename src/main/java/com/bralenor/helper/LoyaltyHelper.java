package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.util.LoyaltyUtil;

/**
 * The session's loyalty flags (a coupon bought with points in the order, a customer who has just
 * joined), the member's base coupon, and the points an order can earn.
 */
public class LoyaltyHelper {

    /** Why a loyalty coupon can't be redeemed. */
    public enum InvalidRedemptionCause {
        STORE_NOT_POP,
        REDEMPTION_COUPON_LIMIT,
        REDEMPTION_NOT_AVAILABLE,
        CUSTOMER_AUTH_REQUIRED,
        CUSTOMER_NOT_ENOUGH_POINTS,
        CUSTOMER_NOT_ENROLLED
    }

    /** The order total from which an order earns points (the tracker's claim threshold). */
    private static final double POINTS_ORDER_MINIMUM = 10.0;

    private final MobileAppSession session;

    public LoyaltyHelper(MobileAppSession session) {
        this.session = session;
    }

    /** A loyalty coupon named as an upsell offer. */
    public static boolean isUpsellLoyaltyCoupon(Coupon coupon) {
        return LoyaltyUtil.isLoyaltyCoupon(coupon) && coupon.getName() != null
                && coupon.getName().toLowerCase().contains("upsell");
    }

    public void setLoyaltyCouponAdded() {
        session.getLoyaltyCouponAdded().set(true);
    }

    public boolean isLoyaltyCouponAdded() {
        return session.getLoyaltyCouponAdded().get();
    }

    /** Marks the customer as a new loyalty member, for the home screen (once) and the tracker. */
    public void setNewLoyaltyMemberFlags() {
        session.getNewLoyaltyMember().set(true);
        session.getNewLoyaltyMemberSingleUse().set(true);
        session.getNewLoyaltyMemberTracker().set(true);
    }

    /** True once after the flags are set: reading it clears it. */
    public boolean isNewLoyaltyMemberSingleUse() {
        return session.getNewLoyaltyMemberSingleUse().getAndSet(false);
    }

    public boolean isNewLoyaltyMemberTracker() {
        return session.getNewLoyaltyMemberTracker().get();
    }

    public PricePlaceLoyalty getPricePlaceLoyalty() {
        return session.getLoyaltyData().getPricePlaceLoyalty();
    }

    /** A coupon line of the member's loyalty coupon, or null when the member has none. */
    public OrderCoupon getBaseCoupon() {
        CustomerLoyalty loyalty = getCustomerLoyalty();
        if (loyalty == null || loyalty.getLoyaltyCouponCode() == null || loyalty.getLoyaltyCouponCode().isEmpty()) {
            return null;
        }
        OrderCoupon coupon = new OrderCoupon();
        coupon.setCouponCode(loyalty.getLoyaltyCouponCode());
        coupon.setQty(1);
        return coupon;
    }

    /**
     * The points that placing the order would earn: one for a loyalty member's priced order of at
     * least the minimum where loyalty is available, else none.
     */
    public int getNumberOfPotentialPointsEarned() {
        if (getCustomerLoyalty() == null
                || !DominosSDK.getManagerFactory().getLoyaltyManager(session).isLoyaltyAvailable()
                || session.getOrderData() == null || session.getOrderData().getAmountsBreakdown() == null) {
            return 0;
        }
        return session.getOrderData().getAmountsBreakdown().getTotal() >= POINTS_ORDER_MINIMUM ? 1 : 0;
    }

    private CustomerLoyalty getCustomerLoyalty() {
        CustomerLoyalty loyalty = session.getLoyaltyData().getCustomerLoyalty();
        if (loyalty != null) {
            return loyalty;
        }
        return CustomerAgent.getCustomer(session) == null ? null : CustomerAgent.getCustomer(session).getCustomerLoyalty();
    }
}
