/*
 * Checked exception with no message or cause; only its type informs callers.
 */
package com.bralenor.ecommerce.order.exception;

public class CardLimitException extends Exception {
}
