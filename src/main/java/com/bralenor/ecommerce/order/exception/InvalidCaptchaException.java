/*
 * Checked exception without state; proxy sign-in and token renewal both declare it.
 */
package com.bralenor.ecommerce.order.exception;

public class InvalidCaptchaException extends Exception {
}
