/*
 * Checked exception without state; the GPS push or SMS opt-in declares it.
 */
package com.bralenor.ecommerce.order.exception;

public class GpsOptInFailureException extends Exception {
}
