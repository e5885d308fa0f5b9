package com.bralenor.ecommerce.order.models.loyalty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PricePlaceLoyalty implements Serializable {
    private boolean loyaltyCustomer;
    private String customerId;
    private String resolvedCustomerId;
    private boolean eligibleForPOE;
    /** After placing: the points the order earned in all, and the activity entry that records them. */
    private int earnedTotalPoints;
    private ActivityDetail activityDetail;
}
