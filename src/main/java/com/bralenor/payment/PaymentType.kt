/*
 * Lists the supported payment kinds. Gson reads and writes them using the SerializedName strings,
 * while value holds a separate label.
 */
package com.bralenor.payment

import com.google.gson.annotations.SerializedName

enum class PaymentType(val value: String) {
    @SerializedName("CASH") CASH("Cash"),
    @SerializedName("DOOR_CREDIT") DOOR_CREDIT("DoorCredit"),
    @SerializedName("DOOR_DEBIT") DOOR_DEBIT("DoorDebit"),
    @SerializedName("STORE_CREDIT") STORE_CREDIT("StoreCredit"),
    @SerializedName("STORE_DEBIT") STORE_DEBIT("StoreDebit"),
    @SerializedName("OPENPAY") OPEN_PAY("OpenPay"),
    @SerializedName("WOW") WOW("Wow"),
    @SerializedName("VALES_CDMX") VALES_CDMX("ValesCdmx"),
    @SerializedName("DEUNA") DEUNA("DEUNA");

    companion object {
        /**
         * Looks up by constant name through valueOf. So fromString("OPEN_PAY") returns OPEN_PAY,
         * but "OpenPay" or "OPENPAY" throw inside and yield defaultValue, which is OPEN_PAY unless
         * another default is given.
         */
        fun fromString(
            value: String,
            defaultValue: PaymentType = OPEN_PAY
        ): PaymentType {
            return try {
                valueOf(value)
            } catch (t: Throwable) {
                defaultValue
            }
        }
    }
}
