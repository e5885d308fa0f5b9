/*
 * Checked exception with no message or cause; catch it by class.
 */
package com.bralenor.ecommerce.order.exception.customer;

public class PhoneNumberAlreadyUsedException extends Exception {
}
