package com.bralenor.ecommerce.order.exception.customer;

/**
 * A response carries a status code that its callback has no hook for.
 */
public class OrderClientCallbackConfigurationException extends RuntimeException {
    public OrderClientCallbackConfigurationException(int status) {
        super("No callback for status " + status);
    }
}
