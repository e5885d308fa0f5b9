package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditCardPayment extends Payment {
    @SerializedName("id")
    private String cardId;
    @SerializedName("cardType")
    private CreditCardType cardType;
    @SerializedName("number")
    private String cardNumber;
    @SerializedName("securityCode")
    private String cvvNumber;
    @SerializedName("nickName")
    private String name;
    @SerializedName("postalCode")
    private String postalCode;
    @SerializedName("token")
    private String token;
    @SerializedName("tokenType")
    private String tokenType;
    @SerializedName("isExpired")
    private boolean expired;
    @SerializedName("isDefault")
    private boolean isDefault;
    @SerializedName("expirationMonth")
    private int expirationMonth;
    @SerializedName("expirationYear")
    private int expirationYear;

    public CreditCardPayment() {
        setTypeOfPayment(PaymentType.CREDIT_CARD);
    }
    private PaymentType typeOfPayment;
}
