/*
 * Pairs a list of old codes with bilingual title and message texts.
 */
package com.bralenor.android.sdk.core.models

data class ProductSwap(
    val oldCodes: List<String>,
    val title: Message,
    val message: Message,
)
