/*
 * Bundles the customer's loyalty account and the loyalty details used when pricing an order, plus
 * a flag recording that fetching the account failed.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LoyaltyData implements Serializable {
    private CustomerLoyalty customerLoyalty;
    /**
     * Starts false and, being an AtomicBoolean, can be flipped in place through any shared
     * reference without replacing the field.
     */
    private AtomicBoolean customerLoyaltyFailed = new AtomicBoolean();
    private PricePlaceLoyalty pricePlaceLoyalty;
}
