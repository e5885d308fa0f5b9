/*
 * Holds one payment's data as a Gson-mapped bean with Lombok accessors; PaymentFactory picks a
 * subclass and sets typeOfPayment and the reusable flag, while annotated fields bind to the named
 * JSON keys.
 */
package com.bralenor.ecommerce.order.models.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Payment implements Serializable {

    @SerializedName("Type")
    public String type;
    @SerializedName("Number")
    public String number;
    private PaymentType typeOfPayment;
    /**
     * Expose only takes effect when Gson is built to require it; then this flag is read from JSON
     * but never written out.
     */
    @Expose(deserialize = true, serialize = false)
    private boolean isReusable;
    private boolean isTipsAllowed;

    @SerializedName("TipAmount")
    private double tipAmount;
    @SerializedName("Amount")
    private double amount;
    @SerializedName("Expiration")
    public String expiration;
    @SerializedName("PaymentMethod")
    public PaymentMethod paymentMethod;
    @SerializedName("gpmPaymentType")
    public String gpmPaymentType;
    @SerializedName("BrowserInfo")
    public com.bralenor.ecommerce.order.models.payment.BrowserInfo browserInfo;
    @SerializedName("subType")
    public String subType;

}
