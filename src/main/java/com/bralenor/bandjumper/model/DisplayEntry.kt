/*
 * One displayable campaign entry; every field is nullable.
 */
package com.bralenor.bandjumper.model

data class DisplayEntry(
        val description: String?,
        val toolTip: String?,
        val code: String?,
        val status: String?
)
