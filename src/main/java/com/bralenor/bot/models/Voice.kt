/*
 * Selects the voice by language code and name, both of which default to empty strings.
 */
package com.bralenor.bot.models

data class Voice(
        var languageCode: String = "",
        var name: String = ""
)
