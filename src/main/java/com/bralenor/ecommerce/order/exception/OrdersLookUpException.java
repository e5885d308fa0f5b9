/*
 * Checked exception with no message or cause; its class is the signal.
 */
package com.bralenor.ecommerce.order.exception;

public class OrdersLookUpException extends Exception {
}
