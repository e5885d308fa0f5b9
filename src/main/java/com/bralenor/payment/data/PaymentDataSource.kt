package com.bralenor.payment.data

/**
 * Provider identifiers kept as shared constants so every comparison uses the same string.
 */
const val PROVIDER_OPENPAY  = "OPENPAY"
const val PROVIDER_DEUNA = "DEUNA"
