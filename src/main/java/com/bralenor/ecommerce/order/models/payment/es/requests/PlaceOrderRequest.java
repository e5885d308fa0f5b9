/*
 * Request body for placing an order: Gson serializes the single immutable OrderDTO under the key
 * "Order", giving {"Order":{...}}.
 */
package com.bralenor.ecommerce.order.models.payment.es.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class PlaceOrderRequest implements Serializable {
    @SerializedName("Order")
    private final OrderDTO order;

    public PlaceOrderRequest(OrderDTO order) {
        this.order = order;
    }
}
