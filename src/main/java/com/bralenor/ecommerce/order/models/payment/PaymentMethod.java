/*
 * Carries a card payment method as sent in JSON under these exact lowercase keys: encrypted card
 * number, security code and expiry parts, plus brand, holder name, a stored method id, a checkout
 * attempt id and an SDK version string; Payment keeps one in its paymentMethod field.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentMethod implements Serializable {

    @SerializedName("type")
    public String type;

    @SerializedName("encryptedCardNumber")
    public String encryptedCardNumber;

    @SerializedName("encryptedSecurityCode")
    public String encryptedSecurityCode;

    @SerializedName("encryptedExpiryYear")
    public String encryptedExpiryYear;

    @SerializedName("encryptedExpiryMonth")
    public String encryptedExpiryMonth;

    @SerializedName("brand")
    public String brand;

    @SerializedName("holderName")
    public String holderName;

    @SerializedName("storedPaymentMethodId")
    public String storedPaymentMethodId;

    @SerializedName("checkoutAttemptId")
    public String checkoutAttemptId;

    @SerializedName("threeDS2SdkVersion")
    public String threeDS2SdkVersion;

}
