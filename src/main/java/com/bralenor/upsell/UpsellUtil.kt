/*
 * Builds the request object for an upsell query. It takes a pricing order created from the
 * session, tags that order with a source URI chosen by device type, and records the upsell type
 * and the largest number of items to return. UpsellServiceType lists the upsell sources that the
 * view model records as its result.
 */
package com.bralenor.upsell

import com.bralenor.MobileAppSession
import com.bralenor.android.sdk.common.OrderUtil
import com.bralenor.android.sdk.constant.GenericConstants
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO
import com.bralenor.ecommerce.order.models.upsell.OrderForUpsell

object UpsellUtil {
    const val MIN_COT: Int = 5
    @JvmStatic
    fun createOrderForUpsell(upsellLimit : Int, upsellType : UpsellServiceType, session: MobileAppSession, isAmazonDevice: Boolean) : OrderForUpsell {
        return OrderForUpsell().apply {
            maxUpsellCount = upsellLimit
            // This passes the constant's own name, so COTIP gives "COTIP". The constructor
            // argument is not stored, so the name always comes from the constant itself.
            setUpsellType(upsellType.name)
            val pricePlaceOrderDTO = PricePlaceOrderDTO()
            pricePlaceOrderDTO.order = OrderUtil.createOrderFromSessionForPricing(session)
            // The URI depends only on isAmazonDevice: true gives the fixed host string, and false
            // gives the shared Android constant.
            pricePlaceOrderDTO.order.sourceOrganizationURI = if(isAmazonDevice) {
                "android-amazon.bralenor.com"
            } else {
                 GenericConstants.SOURCE_ORG_URI_ANDROID
            }
            order = pricePlaceOrderDTO
        }
    }

    enum class UpsellServiceType (name:String){
        WATERFALL("WATERFALL"),
        HISTORY("HISTORY"),
        LOYALTY("LOYALTY"),
        GUEST("GUEST"),
        COTIP("COTIP"),
        DEFAULT("DEFAULT"),
    }
}
