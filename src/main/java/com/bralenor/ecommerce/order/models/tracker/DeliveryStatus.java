package com.bralenor.ecommerce.order.models.tracker;

/**
 * Where the driver is with a delivery order.
 */
public enum DeliveryStatus {
    DISPATCHED,
    LEFT_STORE,
    APPROACHING_DESTINATION,
    AT_THE_DOOR,
    DRIVER_IN,
    COMPLETE,
    UNKNOWN
}
