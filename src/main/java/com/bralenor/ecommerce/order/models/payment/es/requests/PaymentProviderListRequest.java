/*
 * Request body that wraps one order under the JSON key "Order", so Gson sends {"Order":{...}} when
 * asking for payment providers; the field is fixed at construction.
 */
package com.bralenor.ecommerce.order.models.payment.es.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class PaymentProviderListRequest implements Serializable {
    @SerializedName("Order")
    private final OrderDTO orderDTO;

    public PaymentProviderListRequest(OrderDTO orderDTO) {
        this.orderDTO = orderDTO;
    }
}
