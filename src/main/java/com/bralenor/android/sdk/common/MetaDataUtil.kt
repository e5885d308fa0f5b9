/*
 * Reads and writes fields on an order's MetaData. Each setter goes through createOrModifyMetaData,
 * which creates a MetaData when the order has none and then applies one change, so callers need no
 * null check. The readers treat null metadata as false, and the clearing paths only touch metadata
 * that already exists.
 */
package com.bralenor.android.sdk.common

import com.bralenor.ecommerce.order.models.dto.MetaData
import com.bralenor.ecommerce.order.models.order.DucOrder
import com.bralenor.ecommerce.order.models.order.OrderData

@Suppress("TooManyFunctions")
object MetaDataUtil {

    /**
     * metaData is assigned before modify runs, so the lambda always receives the order's current,
     * non-null instance.
     */
    private inline fun OrderData.createOrModifyMetaData(modify: MetaData.() -> Unit) {
        if (null == metaData) {
            metaData = MetaData()
        }
        modify(metaData)
    }

    fun clearMetaDataOnDCDError(orderData: OrderData) {
        if (null == orderData.metaData) return

        // Only the DUC order and the auto check-in flag are reset together; other metadata fields
        // stay as they were.
        orderData.metaData.apply {
            setDucOrder(null)
            setAutoCheckInEnabled(null)
        }
    }

    fun isCobb2Eligible(metaData: MetaData?): Boolean {
        // True only for a non-blank string; null metadata, null or "  " all give false.
        return !metaData?.cobb2Eligible.isNullOrBlank()
    }

    fun isPiePassPickupOrder(metaData: MetaData?): Boolean {
        // Comparing with true maps a null metadata or null flag to false.
        return metaData?.piePassPickup == true
    }

    fun isProp65Warning(metaData: MetaData?): Boolean {
        return metaData?.prop65Warning == true
    }

    fun setButtonTokenMetaData(orderData: OrderData, attributionToken: String?) {
        orderData.createOrModifyMetaData {
            buttonToken = attributionToken
        }
    }

    fun setContactlessMetaData(orderData: OrderData, isContactlessOrder: Boolean) {
        orderData.createOrModifyMetaData {
            setIsContactless(isContactlessOrder)
        }
    }

    fun setDcdAutoCheckInMetaData(orderData: OrderData, enabled: Boolean) {
        orderData.createOrModifyMetaData {
            setAutoCheckInEnabled(enabled)
        }
    }

    fun setDomEnabledMetaData(orderData: OrderData) {
        orderData.createOrModifyMetaData {
            setIsDomChat(1)
        }
    }

    fun setDucMetaData(orderData: OrderData, ducOrder: DucOrder) {
        orderData.createOrModifyMetaData {
            setDucOrder(ducOrder)
        }
    }

    fun setLoyaltyVerificationMetaData(orderData: OrderData, code: String) {
        orderData.createOrModifyMetaData {
            verificationCode = code
        }
    }

    fun setOrderFunnelMetaData(orderData: OrderData, orderFunnel: OrderFunnel?) {
        if (null == orderFunnel) {
            // A null funnel clears the field only on existing metadata and never creates one.
            orderData.metaData?.orderFunnel = null
        } else {
            orderData.createOrModifyMetaData {
                // The enum's string is stored, e.g. CART writes "cart".
                this.orderFunnel = orderFunnel.value
            }
        }
    }

    enum class OrderFunnel(val value: String) {
        META_DATA_ORDER_FUNNEL_VALUE_PAYMENTS("payments"),
        META_DATA_ORDER_FUNNEL_VALUE_CART("cart")
    }
}
