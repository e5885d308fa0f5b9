/*
 * Holds three string values for a loyalty transaction; only Provider may be null.
 */
package com.bralenor.loyalty.datasource.dto

data class LoyaltyTransaction(val PostOrderEarnAt: String, val Provider: String?, val TransactionID: String)
