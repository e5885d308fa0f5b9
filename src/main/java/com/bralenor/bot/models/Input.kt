/*
 * Carries the SSML text to be spoken, which defaults to an empty string.
 */
package com.bralenor.bot.models

data class Input(
        var ssml: String = ""
)
