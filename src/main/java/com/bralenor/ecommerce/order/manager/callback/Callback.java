package com.bralenor.ecommerce.order.manager.callback;

/**
 * Marker for the manager callbacks.
 */
public interface Callback {
}
