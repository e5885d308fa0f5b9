/*
 * Store-side order identifiers read from the response under capitalized keys; both stay strings,
 * with no parsing.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderDetails implements Serializable {
    @SerializedName("StoreOrderID")
    private String storeOrderId;
    /**
     * The time is kept as the raw text of the response; nothing here parses or checks its format.
     */
    @SerializedName("StorePlaceOrderTime")
    private String storePlaceOrderTime;
}
