package com.bralenor.ecommerce.order.models.store;

/**
 * How a store's drivers can be tracked.
 */
public enum DriverTrackingSupportMode {
    NONE,
    TRACKER,
    GPS
}
