/*
 * Callback for a failed order, with or without an error message.
 */
package com.bralenor.utils

interface DefaultServiceMethodListener {
    fun OnOrderFailed()
    fun OnOrderFailed(errorMessage: String)
}
