/*
 * Checked exception carrying nothing but its type; callers catch it by class.
 */
package com.bralenor.ecommerce.order.exception;

public class DuplicateNameException extends Exception {
}
