/*
 * Works out the loyalty state of the session's order: whether loyalty applies at the store, which
 * loyalty record to use, and how many points remain once the cart's loyalty coupons are counted.
 * setUpPricePlaceLoyalty writes the PricePlaceLoyalty held in the session's loyalty data. The
 * placed-order and priced-order getters read that same object back, so they return 0 or null while
 * none is stored.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.loyalty.CustomerLoyalty;
import com.bralenor.ecommerce.order.models.loyalty.ActivityDetail;
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.util.StringUtil;

/**
 * The signed-in customer's loyalty points against the session's order.
 */
class LoyaltySessionManager extends SessionManager implements LoyaltyManager {

    LoyaltySessionManager(Session session) {
        super(session);
    }

    @Override
    public boolean isLoyaltyAvailable() {
        final StoreProfile profile = getSession().getStoreProfile();
        // Both conditions must hold: the SDK configuration flag and the loaded store's own flag.
        // With no store profile loaded yet, the configuration alone decides.
        return DominosSDK.getConfiguration().isLoyaltyAvailable()
                && (profile == null || profile.isLoyaltyEnabled());
    }

    @Override
    public void setUpPricePlaceLoyalty() {
        final Customer customer = CustomerAgent.getCustomer(getSession());
        // Only a signed-in customer with a loyalty record, at a store where loyalty is available,
        // gets an entry. Every other case clears it to null, so an earlier customer's entry does
        // not stay on the session.
        if (customer instanceof AuthorizedCustomer && getCustomerLoyalty() != null && isLoyaltyAvailable()) {
            final PricePlaceLoyalty loyalty = new PricePlaceLoyalty();
            loyalty.setLoyaltyCustomer(true);
            loyalty.setCustomerId(customer.getCustomerId());
            getSession().getLoyaltyData().setPricePlaceLoyalty(loyalty);
        } else {
            getSession().getLoyaltyData().setPricePlaceLoyalty(null);
        }
    }

    @Override
    public int getNumberOfRemainingPoints() {
        final CustomerLoyalty loyalty = getCustomerLoyalty();
        if (loyalty == null) {
            return 0;
        }
        // Starts from the vested balance and subtracts the base coupon cost for each cart coupon
        // whose code matches the loyalty coupon code, ignoring case; a quantity of 0 counts as 1.
        // E.g. balance 150, base 60 and one matching coupon with quantity 2 give 150 - 120 = 30.
        // The result is not floored, so it can fall below zero.
        int remaining = loyalty.getVestedPointBalance();
        if (getSession().getOrderCoupons() != null) {
            for (OrderCoupon coupon : getSession().getOrderCoupons()) {
                if (loyalty.getLoyaltyCouponCode() != null
                        && StringUtil.equalsIgnoreCase(loyalty.getLoyaltyCouponCode(), coupon.getCouponCode())) {
                    remaining -= loyalty.getBaseCouponPointValue() * Math.max(1, coupon.getQty());
                }
            }
        }
        return remaining;
    }

    @Override
    public int getNumberOfBaseCouponPoints() {
        final CustomerLoyalty loyalty = getCustomerLoyalty();
        return loyalty == null ? 0 : loyalty.getBaseCouponPointValue();
    }

    @Override
    public int getEarnedTotalPointsOfPlacedOrder() {
        final PricePlaceLoyalty placed = getSession().getLoyaltyData().getPricePlaceLoyalty();
        return placed == null ? 0 : placed.getEarnedTotalPoints();
    }

    @Override
    public ActivityDetail getActivityDetailsOfPlacedOrder() {
        final PricePlaceLoyalty placed = getSession().getLoyaltyData().getPricePlaceLoyalty();
        return placed == null ? null : placed.getActivityDetail();
    }

    @Override
    public ActivityDetail getActivityDetailsOfPriceOrder() {
        // Pricing stores the priced order's loyalty in the session, as placing does.
        final PricePlaceLoyalty priced = getSession().getLoyaltyData().getPricePlaceLoyalty();
        return priced == null ? null : priced.getActivityDetail();
    }

    private CustomerLoyalty getCustomerLoyalty() {
        // Loyalty data stored on the session comes first; only when it is absent is the customer's
        // own loyalty record used.
        final CustomerLoyalty sessionLoyalty = getSession().getLoyaltyData().getCustomerLoyalty();
        if (sessionLoyalty != null) {
            return sessionLoyalty;
        }
        return CustomerAgent.getCustomer(getSession()).getCustomerLoyalty();
    }
}
