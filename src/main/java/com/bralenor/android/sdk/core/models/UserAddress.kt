/*
 * Mutable postal address in which only the street may be null.
 */
package com.bralenor.android.sdk.core.models

data class UserAddress(
    var street: String?,
    var city: String,
    var state: String,
    var zipCode: String,
)
