/*
 * Sends a text-to-speech request as a JSON POST through a RestTemplate and parses the JSON reply
 * into AudioData. Gson serializes the request, and the API key travels in a request header. Any
 * user agent set beforehand is passed to the wrapping handler, which supplies the RestTemplate for
 * each call.
 */
package com.bralenor.bot.data

import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.bot.models.AudioData
import com.bralenor.bot.models.AudioRequest
import com.bralenor.ecommerce.order.data.spring.SpringRestTemplateHandler
import com.google.gson.Gson
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.web.client.RestTemplate

class SpringTextToSpeechDataSource(restTemplate: RestTemplate, url: String) : TextToSpeechDataSource(url) {

    private val mHandler: SpringRestTemplateHandler = SpringRestTemplateHandler(restTemplate)

    /**
     * Returns null instead of throwing when the exchange or the parse fails, so callers must check
     * the result.
     */
    override fun getAudioData(audioRequest: AudioRequest, apiKey: String): AudioData? {
        var response: AudioData? = null
        val requestBody = Gson().toJson(audioRequest)
        val httpHeaders = HttpHeaders()
        httpHeaders.set(HEADER_API_KEY, apiKey)
        httpHeaders.set("Content-Type", "application/json")
        val httpEntity = HttpEntity(requestBody, httpHeaders)
        try {
            val res = mHandler.getRestTemplate().exchange(getURL(""), HttpMethod.POST, httpEntity, String::class.java)
            response = Gson().fromJson(res.body, AudioData::class.java)
        } catch (e: Exception) {
            // Only the exception message is logged, at debug level, and the response stays null.
            LogUtil.d(TAG, e.localizedMessage)
        }
        return response
    }

    override fun setUserAgent(userAgent: String?) {
        mHandler.setUserAgent(userAgent)
    }

    companion object {
        private const val HEADER_API_KEY = "X-Goog-Api-Key"
        private const val TAG = "TextToSpeechDataSource"
    }
}
