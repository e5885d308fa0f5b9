/*
 * Turns text into speech by requesting audio in the configured voice name, speaking rate and pitch
 * through SpringTextToSpeechDataSource, then playing the returned base64 content as a data URI.
 * performTextToSpeech fetches on a new thread and hands the audio to playAudio, which swaps in a
 * fresh MediaPlayer under the same lock stopSpeaking uses.
 */
package com.bralenor.bot

import android.media.MediaPlayer
import com.bralenor.android.sdk.data.http.power.PowerRestClient
import com.bralenor.bot.data.SpringTextToSpeechDataSource
import com.bralenor.bot.models.AudioData
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.IOException

class GCTextToSpeechHelper(private val name: String, private val speakingRate: String, private val pitch: String, private val apiKey: String?) :
    TextToSpeechHelper() {

    /**
     * Replaced for each playback because a released player cannot be reused; read and changed only
     * under the lock on this.
     */
    private var mMediaPlayer = MediaPlayer()

    private val mTextToSpeechDataSource: SpringTextToSpeechDataSource

    init {
        this.mTextToSpeechDataSource = SpringTextToSpeechDataSource(
            PowerRestClient.getInstance().restTemplate,
            URL
        )
    }

    private fun playAudio(audio: String?) {
        try {
            if( audio == null || audio.isBlank() || !isReadyToPlay!!)
                return

            synchronized(this) {
                //Need to stop speaking to avoid queued voices
                stopSpeaking()

                // audioContent is appended to the data URI prefix, so it has to be base64 mp3
                // data.
                val mediaPlayerUrl = "$MEDIA_PLAYER_URL$audio"
                mMediaPlayer.release()
                mMediaPlayer = MediaPlayer()
                mMediaPlayer.run {
                    setDataSource(mediaPlayerUrl)
                    // Preparation runs in the background; the player starts and reports
                    // onPlaybackStarted only from the prepared callback.
                    prepareAsync()
                    setOnPreparedListener { mediaPlayer ->
                        mediaPlayer.start()
                        listener?.onPlaybackStarted()
                    }
                    setOnCompletionListener { listener?.onPlaybackFinished() }
                }
            }
        } catch (e: IOException) {
            listener?.onPlaybackError(e.message!!)
        }
    }

    //Play the text to the user.
    override fun performTextToSpeech(text: String?) {
        if( text.isNullOrBlank() || apiKey.isNullOrBlank())
            return

        var audioData: AudioData? = null
        // Fetch the audio off the calling thread, then play it from that background thread
        Thread {
            runBlocking {
                // runBlocking with join makes this thread wait for the fetch, so audioData is set
                // before it is read; a null result plays nothing.
                val call = launch {
                    audioData = mTextToSpeechDataSource.getAudioData(BotUtil.createRequest(text, name, speakingRate, pitch), apiKey)
                }
                call.join()
                audioData?.let { playAudio(it.audioContent) }
            }
        }.start()
    }

    override fun stopSpeaking() {
        // The current player, including one still preparing, is reset so it plays nothing.
        synchronized(this) {
            mMediaPlayer.reset()
        }
    }

    companion object {
        private const val URL = "https://texttospeech.googleapis.com/v1beta1/text:synthesize"
        private const val MEDIA_PLAYER_URL = "data:audio/mp3;base64,"
    }
}
