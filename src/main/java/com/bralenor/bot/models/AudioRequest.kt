/*
 * Bundles the input, voice and audio settings into the body that Gson serializes for the request.
 */
package com.bralenor.bot.models

data class AudioRequest(
        var input: Input? = null,
        var voice: Voice? = null,
        var audioConfig: AudioConfig? = null
)
