/*
 * Checked exception with no message or cause, recognised by its type alone.
 */
package com.bralenor.ecommerce.order.exception;

public class LoyaltyVerificationException extends Exception {
}
