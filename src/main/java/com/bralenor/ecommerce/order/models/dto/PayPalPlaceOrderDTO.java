/*
 * A PricePlaceOrderDTO with a transaction status string, both keyed by field name.
 */
package com.bralenor.ecommerce.order.models.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PayPalPlaceOrderDTO implements Serializable {
    private PricePlaceOrderDTO orderRequestDTO;
    private String transactionStatus;
}
