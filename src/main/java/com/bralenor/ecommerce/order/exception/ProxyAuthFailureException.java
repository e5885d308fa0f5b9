/*
 * Checked exception without state, declared by both auth proxy token calls.
 */
package com.bralenor.ecommerce.order.exception;

public class ProxyAuthFailureException extends Exception {
}
