/*
 * Lists the payment kinds a provider id can take. Each kind has a serialized name used in JSON and
 * a separate display name.
 */
package com.bralenor.ecommerce.order.models.payment.es.responses;

import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.annotations.SerializedName;

public enum PaymentType {
    @SerializedName("CASH")
    CASH("Cash"),

    @SerializedName("DOOR_CREDIT")
    DOOR_CREDIT("DoorCredit"),

    @SerializedName("DOOR_DEBIT")
    DOOR_DEBIT("DoorDebit"),

    @SerializedName("STORE_CREDIT")
    STORE_CREDIT("StoreCredit"),

    @SerializedName("STORE_DEBIT")
    STORE_DEBIT("StoreDebit"),

    @SerializedName("ADYEN3")
    ADYEN3("AdyenV3"),

    @SerializedName("BIZUM")
    BIZUM("Bizum"),

    @SerializedName("")
    UNKNOWN("");

    private final String paymentName;

    PaymentType(String name) {
        this.paymentName = name;
    }

    /**
     * Scans the constants in declaration order and returns the first whose display name matches
     * via StringUtil.equalsIgnoreCase. So "AdyenV3" finds ADYEN3, while the JSON name "ADYEN3" is
     * not what gets compared. With no match it returns UNKNOWN.
     */
    public static PaymentType getPaymentType(String name) {
        for (PaymentType paymentType : values()) {
            if (StringUtil.equalsIgnoreCase(paymentType.paymentName, name)) {
                return paymentType;
            }
        }
        return PaymentType.UNKNOWN;
    }

    public String getName() {
        return paymentName;
    }
}
