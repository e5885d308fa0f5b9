/*
 * Checked exception built bare, with a message, or around a cause; both OAuth sources' token calls
 * declare it.
 */
package com.bralenor.ecommerce.order.exception;

public class UnauthenticatedProcessException extends Exception {
    public UnauthenticatedProcessException() {
    }

    public UnauthenticatedProcessException(String message) {
        super(message);
    }

    public UnauthenticatedProcessException(Throwable cause) {
        super(cause);
    }
}
