/*
 * Payment session returned by the service: its id, status and order, with the order's currency,
 * id, store id and total. The store order id sits at order.orderRequest.order.storeOrderId.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Session implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("order")
    private SessionOrder order;
    @SerializedName("status")
    private String status;

    @Getter @Setter
    public static class SessionOrder implements Serializable {
        @SerializedName("currency")
        private String currency;
        @SerializedName("id")
        private String id;
        private Order orderRequest;
        @SerializedName("storeId")
        private String storeId;
        @SerializedName("total")
        private String total;
    }
}
