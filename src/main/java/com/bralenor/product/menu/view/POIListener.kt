/*
 * Callback notified with an order product whose quantity changed.
 */
package com.bralenor.product.menu.view

import com.bralenor.ecommerce.order.models.order.OrderProduct

interface POIListener {
    fun onProductQuantityUpdated(orderProduct: OrderProduct)
}
