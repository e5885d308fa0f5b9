/*
 * Checked exception keeping both a message and the failure that caused it.
 */
package com.bralenor.ecommerce.order.exception;

public class OAuthRequestFailureException extends Exception {
    public OAuthRequestFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
