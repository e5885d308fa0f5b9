/*
 * Fetches the news feed JSON through the Retrofit service and converts its feed array into
 * NewsFeedCard objects, yielding null on a failed request or a body without that array.
 */
package com.bralenor.news.network

import com.bralenor.android.sdk.data.retrofitdata.createServiceGson
import com.bralenor.android.sdk.data.retrofitdata.getResult
import com.bralenor.news.model.NewsFeedCard
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import okhttp3.OkHttpClient

class RetrofitCDNMobileDataSource(rootUrl: String, okHttpClient: OkHttpClient) : CDNMobileDataSource {
    private val newsFeedService: CDNMobileService = createServiceGson(rootUrl, okHttpClient, CDNMobileService::class.java)

    /**
     * Gets the cdn news feed file
     */
    override suspend fun getNewsFeedFile(): List<NewsFeedCard>? {
        // Passes the deferred call to getResult; its successful flag and body decide the outcome
        // below.
        val networkResponse = getResult(newsFeedService.getNewsFeedFileAsync())

        if (networkResponse.successful) {
            if (networkResponse.body != null && (networkResponse.body as JsonObject).has(JSON_KEY_FEED)) {
                val jsonObject = networkResponse.body
                val feedArrayElement = jsonObject!!.getAsJsonArray(JSON_KEY_FEED)
                // TypeToken keeps the generic element type, so Gson builds NewsFeedCard items
                // rather than untyped maps.
                val listType = object : TypeToken<List<NewsFeedCard>>() {}.type
                return Gson().fromJson(feedArrayElement.toString(), listType)
            }
        }

        return null
    }

    companion object {
        const val JSON_KEY_FEED = "feed"
    }
}
