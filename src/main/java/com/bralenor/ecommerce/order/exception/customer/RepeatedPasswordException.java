/*
 * Checked exception carrying nothing beyond its type for callers to inspect.
 */
package com.bralenor.ecommerce.order.exception.customer;

public class RepeatedPasswordException extends Exception {
}
