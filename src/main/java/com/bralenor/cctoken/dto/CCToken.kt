/*
 * Shared view of a tokenization reply, exposing token and maskedPan to callers.
 */
package com.bralenor.cctoken.dto

interface CCToken {
    val token: String
    val maskedPan: String
}
