package com.bralenor.ecommerce.order.models.tracker;

/**
 * Where a car-side (curbside) order stands between placing and handing over.
 */
public enum FulfillmentState {
    ORDER_PLACED,
    DUC_ELIGIBLE,
    STILL_WAITING_ASK,
    STILL_WAITING_RESPONSE,
    TEAM_MEMBER_OUT,
    DELIVERY_ATTEMPTED,
    COMPLETE
}
