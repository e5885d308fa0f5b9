/*
 * Holds one claim URL string as an immutable value with generated equality and copy.
 */
package com.bralenor.targetoffers.model

data class PamUrl(
    val claimUrl: String,
)
