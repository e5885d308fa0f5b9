package com.bralenor

import com.bralenor.ecommerce.order.DominosSDK

/**
 * Points the ordering SDK's data sources at the back end that FlavorConsts names (the build's
 * server, or the one chosen on the debug preference screen).
 */
object SDKSetup {

    @JvmStatic
    fun initialize() {
        DominosSDK.initialize(DominosSDK.getConfiguration(), FlavorConsts.DEFAULT_DOMINOS_SERVER)
    }
}
