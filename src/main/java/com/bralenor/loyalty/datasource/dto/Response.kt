/*
 * Carries a required integer status and a status code string that may be null.
 */
package com.bralenor.loyalty.datasource.dto

data class Response(val Status: Int, val StatusCode: String?)
