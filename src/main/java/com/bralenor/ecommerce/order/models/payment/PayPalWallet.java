/*
 * Describes a PayPal wallet by its type, backing card number and PayPal email, all plain strings.
 */
package com.bralenor.ecommerce.order.models.payment;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PayPalWallet implements Serializable {
    private String type;
    private String backingCardNumber;
    private String paypalEmail;
}
