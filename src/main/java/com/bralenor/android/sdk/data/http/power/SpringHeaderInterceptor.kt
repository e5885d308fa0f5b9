/*
 * Sets every entry of headerMap on each outgoing Spring REST request, adds the advertising ID
 * header when one is known, then hands the request on to the rest of the chain.
 */
package com.bralenor.android.sdk.data.http.power

import com.bralenor.factory.Factory
import org.springframework.http.HttpRequest
import org.springframework.http.client.ClientHttpRequestExecution
import org.springframework.http.client.ClientHttpRequestInterceptor
import org.springframework.http.client.ClientHttpResponse

class SpringHeaderInterceptor(private val headerMap: Map<String, String>): ClientHttpRequestInterceptor {

    override fun intercept(request: HttpRequest, body: ByteArray, execution: ClientHttpRequestExecution): ClientHttpResponse {

        headerMap.forEach {
            request.headers.set(it.key, it.value)
        }

        // This runs after the map, so it overrides any same-named map entry; it is skipped when
        // the ID data or its first value is null.
        Factory.appManager.advertisingIdData?.first?.let {
            request.headers.set("X-DPZ-ADID", it)
        }

        return execution.execute(request, body)
    }
}
