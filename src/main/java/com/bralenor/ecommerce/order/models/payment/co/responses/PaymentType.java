/*
 * Keeps two spellings for each payment kind: the @SerializedName wire value that Gson reads and
 * writes, and paymentName, which getPaymentType matches against.
 */
package com.bralenor.ecommerce.order.models.payment.co.responses;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum PaymentType {
    @SerializedName("VISACYBERSOURCE") VISA_CYBERSOURCE("VisaCybersource"),
    @SerializedName("DOOR_CREDIT") DOOR_CREDIT("DoorCredit"),
    @SerializedName("DOOR_DEBIT") DOOR_DEBIT("DoorDebit"),
    @SerializedName("STORE_CREDIT") STORE_CREDIT("Cash"),
    @SerializedName("STORE_DEBIT") STORE_DEBIT("Cash"),
    @SerializedName("CASH") CASH("Cash"),
    @SerializedName("") UNKNOWN("");

    private final String paymentName;

    /**
     * Scans the constants in declaration order and returns the first match. Because STORE_CREDIT,
     * STORE_DEBIT and CASH all use "Cash", a match on it returns STORE_CREDIT. With no match, it
     * returns UNKNOWN.
     */
    public static PaymentType getPaymentType(String name) {
        for (final PaymentType type : values()) {
            if (StringUtil.equalsIgnoreCase(type.paymentName, name)) {
                return type;
            }
        }
        return PaymentType.UNKNOWN;
    }

    public String getName() {
        return this.paymentName;
    }
}
