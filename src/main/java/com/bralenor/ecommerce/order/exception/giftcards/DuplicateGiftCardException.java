/*
 * Checked exception with no message or cause, identified by type alone.
 */
package com.bralenor.ecommerce.order.exception.giftcards;

public class DuplicateGiftCardException extends Exception {
}
