/*
 * Checked exception with no message or cause, identified only by type.
 */
package com.bralenor.ecommerce.order.exception.customer;

public class AddressNameAlreadyUsedException extends Exception {
}
