/*
 * Represents a card payment: constructing one sets the type to CREDIT_CARD, and Gson maps the
 * card's id, brand, number, security code, names, token, expiry and flags under capitalised keys.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditCardPayment extends Payment {
    @SerializedName("CardID")
    private String cardId;
    @SerializedName("CardType")
    private CreditCardType cardType;
    @SerializedName("CardNumber")
    private String cardNumber;
    @SerializedName("SecurityCode")
    private String cvvNumber;
    @SerializedName("Name")
    private String name;
    /** The name on the card, which the card tokenizer takes; name may be a nickname. */
    @SerializedName("HolderName")
    private String holderName;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("Token")
    private String token;
    @SerializedName("TokenType")
    private String tokenType;
    @SerializedName("IsExpired")
    private boolean expired;
    /**
     * Lombok names the accessors of this boolean field isDefault() and setDefault().
     */
    @SerializedName("IsDefault")
    private boolean isDefault;
    /**
     * Month and year are plain ints, so both are 0 when the JSON omits them.
     */
    @SerializedName("ExpirationMonth")
    private int expirationMonth;
    @SerializedName("ExpirationYear")
    private int expirationYear;

    public CreditCardPayment() {
        setTypeOfPayment(PaymentType.CREDIT_CARD);
    }
    @SerializedName("LastFour")
    private String lastFour;
}
