/*
 * Base for speech helpers that play text aloud and report playback to an optional listener.
 */
package com.bralenor.bot

abstract class TextToSpeechHelper {
    var listener: Listener? = null
    var isReadyToPlay: Boolean? = true

    interface Listener {
        fun onPlaybackStarted()
        fun onPlaybackFinished()
        fun onPlaybackError(error: String)
    }

    abstract fun performTextToSpeech(text: String?)
    abstract fun stopSpeaking()
}
