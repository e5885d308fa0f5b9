/*
 * Picks the card for an order: none, a new card with save and default flags, or a stored card
 * token.
 */
package com.bralenor.payment

sealed class CyberSourceCardInfoRequest {
    object EMPTY : CyberSourceCardInfoRequest()
    data class New(val isDefault: Boolean, val isSave: Boolean, val name: String) : CyberSourceCardInfoRequest()
    data class Saved(val cardToken: String) : CyberSourceCardInfoRequest()
}
