package com.bralenor.ecommerce.order.models.payment;

/**
 * A saved card that was added together with a loyalty enrolment check (captcha).
 */
public class CreditCardLoyaltyPayment extends CreditCardPayment {
}
