/*
 * Gift card payments, a reCAPTCHA answer and an int status, each keyed by its field name.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GiftCardDTO implements Serializable {
    private List<GiftCardPayment> giftCards;
    private String reCaptchaResponse;
    private int status;
}
