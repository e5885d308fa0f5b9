/*
 * Checked exception built bare or around a cause, but never with only a message.
 */
package com.bralenor.ecommerce.order.exception;

public class UnauthorizedProcessException extends Exception {
    public UnauthorizedProcessException() {
    }

    public UnauthorizedProcessException(Throwable cause) {
        super(cause);
    }
}
