/*
 * Inputs for SurveyUrlBuilder; dateOrder is used only when formatting dateLong fails.
 */
package com.bralenor.utils.alsea

data class UrlData(
    val storeNumber: String,
    val orderId: String,
    val dateOrder: String,
    val dateLong: Long,
)
