/*
 * Checked exception without message or cause; its type is the whole signal.
 */
package com.bralenor.ecommerce.order.exception.customer;

public class InvalidEmailException extends Exception {
}
