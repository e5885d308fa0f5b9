package com.bralenor.ecommerce.order.exception;

/**
 * The SDK is used before a part it needs (a data source, a template, the menu) was set up.
 */
public class SDKConfigurationException extends RuntimeException {
    public SDKConfigurationException(String message) {
        super(message);
    }
}
