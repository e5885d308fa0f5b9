/*
 * Groups eleven strings (a title, a body, resend texts, a code hint and code error messages) into
 * one immutable value with data-class equality and copy.
 */
package com.bralenor.android.sdk.core.models.loyalty

data class LoyaltyVerification(
    val title: String,
    val body: String,
    val resendTitle: String,
    val resend: String,
    val codeHint: String,
    val resendToast: String,
    val codeInvalid: String,
    val codeExpired: String,
    val codeRequired: String,
    val codeAttemptLimitExceeded: String,
    val maxLimitExceeded: String,
)
