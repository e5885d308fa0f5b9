/*
 * Defines how an implementation turns an AudioRequest and an API key into AudioData over HTTP,
 * with null allowed as the result.
 */
package com.bralenor.bot.data

import com.bralenor.bot.models.AudioData
import com.bralenor.bot.models.AudioRequest
import com.bralenor.ecommerce.order.data.HttpDataSource

abstract class TextToSpeechDataSource(rootUrl: String) : HttpDataSource(rootUrl) {
    abstract fun getAudioData(audioRequest: AudioRequest, apiKey: String): AudioData?
}
