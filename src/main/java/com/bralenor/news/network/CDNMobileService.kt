/*
 * Declares the Retrofit GET for the versioned news feed JSON, returned as a deferred raw
 * JsonObject.
 */
package com.bralenor.news.network

import com.google.gson.JsonObject

import kotlinx.coroutines.Deferred

import retrofit2.Response
import retrofit2.http.GET

interface CDNMobileService {
    @GET("newsfeed/newsfeed_v_1.0.json")
    fun getNewsFeedFileAsync(): Deferred<Response<JsonObject>>
}
