/*
 * Checked exception carrying no state; callers recognise it only by class.
 */
package com.bralenor.ecommerce.order.exception.giftcards;

public class MaximumGiftCardsException extends Exception {
}
