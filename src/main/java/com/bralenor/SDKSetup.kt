package com.bralenor

import com.bralenor.ecommerce.order.DominosSDK
import com.bralenor.ecommerce.order.data.DataProvider
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource
import okhttp3.Request
import org.springframework.http.client.SimpleClientHttpRequestFactory
import org.springframework.web.client.RestTemplate

/**
 * Points the ordering SDK's data sources at the back end that FlavorConsts names (the build's
 * server, or the one chosen on the debug preference screen).
 */
object SDKSetup {

    @JvmStatic
    fun initialize() {
        DominosSDK.initialize(DominosSDK.getConfiguration(), FlavorConsts.DEFAULT_DOMINOS_SERVER)
    }

    /**
     * Registers the power data source again with the configured read timeout (seconds), so that
     * placing an order waits that long for the back end's answer.
     */
    @JvmStatic
    fun configureDelayedPowerDataSource(readTimeout: Int) {
        val requestFactory = SimpleClientHttpRequestFactory()
        requestFactory.setReadTimeout(readTimeout * 1000)
        DataProvider.setPowerDataSource(
            SpringPowerDataSource(RestTemplate(requestFactory), FlavorConsts.DEFAULT_DOMINOS_SERVER + "power/")
        )
    }

    /** The request for the tracker's stream of server-sent events on the order. */
    @JvmStatic
    fun getTpsSseRequest(pulseOrderGuid: String): Request =
        Request.Builder()
            .url(FlavorConsts.DEFAULT_DOMINOS_SERVER + "tracker/orders/" + pulseOrderGuid + "/events")
            .header("Accept", "text/event-stream")
            .build()
}
