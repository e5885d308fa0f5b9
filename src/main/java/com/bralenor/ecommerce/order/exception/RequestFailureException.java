/*
 * Checked exception wrapping a cause; its message becomes the cause's toString().
 */
package com.bralenor.ecommerce.order.exception;

public class RequestFailureException extends Exception {
    public RequestFailureException(Throwable cause) {
        super(cause);
    }
}
