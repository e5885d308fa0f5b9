/*
 * Checked exception without state; only its class tells callers what failed.
 */
package com.bralenor.ecommerce.order.exception.customer;

public class UnauthorizedCustomerException extends Exception {
}
