/*
 * Request body whose final fields can only be set through the all-args constructor, in declaration
 * order. Gson writes them under snake_case keys.
 */
package com.bralenor.ecommerce.order.models.payment.openPay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class GetCardTokenRequest implements Serializable {

    @SerializedName("holder_name")
    private final String holderName;

    @SerializedName("card_number")
    private final String cardNumber;

    /**
     * Month and year are strings and go out exactly as they were passed.
     */
    @SerializedName("expiration_month")
    private final String expirationMonth;

    @SerializedName("expiration_year")
    private final String expirationYear;

    @SerializedName("cvv2")
    private final String cvv2;
}
