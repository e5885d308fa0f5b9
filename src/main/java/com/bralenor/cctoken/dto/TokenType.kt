/*
 * Gson maps a JSON string to a constant by exact name; unmatched strings become null.
 */
package com.bralenor.cctoken.dto

enum class TokenType {
    CYBERSOURCE,
    ACI
}
