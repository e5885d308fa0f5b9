/*
 * Checked exception with no message or cause; proxy sign-in and renewal declare it.
 */
package com.bralenor.ecommerce.order.exception;

public class AccountLockedException extends Exception {
}
