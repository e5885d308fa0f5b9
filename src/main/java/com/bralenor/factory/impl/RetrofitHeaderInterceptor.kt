package com.bralenor.factory.impl

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the given headers to every request of the Retrofit client.
 */
class RetrofitHeaderInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
        headers.forEach { (name, value) -> request.header(name, value) }
        return chain.proceed(request.build())
    }
}
