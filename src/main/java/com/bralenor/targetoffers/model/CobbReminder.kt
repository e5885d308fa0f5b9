/*
 * Holds a promo code reminder: its start and expiration dates as strings, the customer email and
 * the pulseOrderGuid, with Gson mapping each JSON key onto a shorter property name through
 * @SerializedName.
 */
package com.bralenor.targetoffers.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists; only pulseOrderId may be
 * null, and toString then prints it as null.
 */
data class CobbReminder(
    @SerializedName("cobbReminderExpirationDate") var expirationDate: String = "",
    @SerializedName("cobbReminderStartDate") var startDate: String = "",
    @SerializedName("pulseOrderGuid") var pulseOrderId: String? = "",
    @SerializedName("promocode") var promoCode: String = "",
    @SerializedName("customerEmail") var emailAddress: String = ""
) {

    // Renders the reminder as a JSON-like string keyed by the serialized names.
    override fun toString(): String =
        "{'customerEmail' : '$emailAddress','cobbReminderExpirationDate' : '$expirationDate'," +
            "'cobbReminderStartDate' : '$startDate','pulseOrderGuid' : '$pulseOrderId'," +
            "'promocode' : '$promoCode'}"

    companion object {
        const val KEY_COBB_REMINDER_EXPIRATION_DATE = "cobbReminderExpirationDate"
        const val KEY_COBB_REMINDER_PULSE_ORDER_ID = "pulseOrderGuid"
        const val KEY_COBB_REMINDER_PROMO_CODE = "promocode"
        const val KEY_COBB_REMINDER_START_DATE = "cobbReminderStartDate"
        const val KEY_COBB_REMINDER_CUSTOMER_EMAIL_ADDRESS = "customerEmail"
    }
}
