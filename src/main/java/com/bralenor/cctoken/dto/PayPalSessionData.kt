/*
 * Holds a PayPal token together with its storeId; both default to empty strings.
 */
package com.bralenor.cctoken.dto

data class PayPalSessionData(
    val payPalToken: String = "",
    val storeId: String = ""
)
