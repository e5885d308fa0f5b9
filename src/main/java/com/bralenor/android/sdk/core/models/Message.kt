/*
 * Holds one text in two languages, English and Spanish.
 */
package com.bralenor.android.sdk.core.models

data class Message(
    val en: String,
    val es: String,
)
