package com.bralenor.ecommerce.order.models.tracker;

/**
 * Where a tracked order is, as the tracker reports it.
 */
public enum OrderStatus {
    NEW,
    FUTURE,
    WAITING,
    BEING_MADE,
    IN_THE_OVEN,
    ON_THE_RACK,
    OUT_THE_DOOR,
    RANG_BELL,
    COMPLETE,
    CANCELLED,
    UNKNOWN
}
