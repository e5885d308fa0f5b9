/*
 * Request body for updating an order: Gson writes the DTO under the capitalized key "Order", the
 * same shape as the pricing request.
 */
package com.bralenor.ecommerce.order.models.payment.mx.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class UpdateOrderRequest implements Serializable {
    @SerializedName("Order")
    private final OrderDTO order;
}
