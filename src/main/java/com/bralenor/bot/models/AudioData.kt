/*
 * Holds the reply's audio content as a string, which is null when absent.
 */
package com.bralenor.bot.models

data class AudioData(
        var audioContent: String? = null
)
