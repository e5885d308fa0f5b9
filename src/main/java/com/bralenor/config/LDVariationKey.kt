/*
 * Lists LaunchDarkly variation keys, each carrying its string flag name.
 */
package com.bralenor.config

enum class LDVariationKey(val value: String) {
    PRODUCTS("products")
}
