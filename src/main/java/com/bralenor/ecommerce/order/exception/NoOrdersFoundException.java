/*
 * Checked exception with no fields; callers tell it apart only by type.
 */
package com.bralenor.ecommerce.order.exception;

public class NoOrdersFoundException extends Exception {
}
