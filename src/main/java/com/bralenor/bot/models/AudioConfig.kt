/*
 * Holds the output audio settings; all three fields, including rate and pitch, are nullable
 * strings.
 */
package com.bralenor.bot.models

data class AudioConfig(
        var audioEncoding: String? = null,
        var speakingRate: String? = null,
        var pitch: String? = null
)
