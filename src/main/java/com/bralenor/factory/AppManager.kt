/*
 * Contract for the object supplying request headers, the session, device and advertising
 * identifiers, a shared OkHttp client and SSE header decoration.
 */
package com.bralenor.factory

import com.bralenor.MobileAppSession

import java.util.HashMap

import kotlin.Pair

import okhttp3.OkHttpClient
import okhttp3.Request

interface AppManager {
    val powerHeaders: HashMap<String, String>
    val session: MobileAppSession
    var pushToken: String?
    val androidId: String
    val advertisingIdData: Pair<String?, Boolean?>?
    val retrofitHttpClient: OkHttpClient
    fun getSseHeader(request: Request.Builder): Request.Builder
}
