/*
 * Request body for pricing an order: Gson writes the order DTO under the capitalized key "Order",
 * giving {"Order": {...}}.
 */
package com.bralenor.ecommerce.order.models.payment.mx.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class PriceOrderRequest implements Serializable {
    @SerializedName("Order")
    private final OrderDTO orderDTO;
}
