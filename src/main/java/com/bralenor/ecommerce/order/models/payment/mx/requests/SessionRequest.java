/*
 * Request body that opens a payment session for an order, nesting the DTO two levels deep. The
 * one-argument constructor builds the JSON shape {"order":{"orderRequest":{"Order":{...}}}}, and
 * the Lombok constructor takes a ready-made RequestOrder instead.
 */
package com.bralenor.ecommerce.order.models.payment.mx.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter @AllArgsConstructor
public class SessionRequest implements Serializable {

    @SerializedName("order")
    private final RequestOrder requestOrder;

    /**
     * Wraps the DTO first in RequestOrderRequest and then in RequestOrder, so callers only need to
     * pass the order.
     */
    public SessionRequest(OrderDTO dto) {
        requestOrder = new RequestOrder(new RequestOrderRequest(dto));
    }

    @Getter @AllArgsConstructor
    static class RequestOrder implements Serializable {
        /**
         * Holds the RequestOrderRequest wrapper, not the DTO itself, despite the field name.
         */
        @SerializedName("orderRequest")
        private final RequestOrderRequest orderDTO;
    }


    @Getter @AllArgsConstructor
    static class RequestOrderRequest implements Serializable {
        @SerializedName("Order")
        private final OrderDTO order;
    }
}
