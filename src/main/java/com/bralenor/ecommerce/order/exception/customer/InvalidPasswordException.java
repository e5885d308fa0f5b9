/*
 * Checked exception with no fields, distinguished from others only by type.
 */
package com.bralenor.ecommerce.order.exception.customer;

public class InvalidPasswordException extends Exception {
}
