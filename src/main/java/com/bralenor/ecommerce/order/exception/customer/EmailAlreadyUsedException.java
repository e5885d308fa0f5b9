/*
 * Checked exception carrying no state; callers recognise it by class alone.
 */
package com.bralenor.ecommerce.order.exception.customer;

public class EmailAlreadyUsedException extends Exception {
}
