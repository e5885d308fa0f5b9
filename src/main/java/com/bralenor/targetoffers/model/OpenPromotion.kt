/*
 * Models a promotions object whose COBB entry Gson maps onto a CobbReminder; both the promotion
 * and that entry may be null.
 */
package com.bralenor.targetoffers.model

import com.google.gson.annotations.SerializedName

data class OpenPromotion(
    val promotions: OpenPromotion.Promotion?
) {
    inner class Promotion(
        @SerializedName("COBB")
        val cobb: CobbReminder?
    )
}
