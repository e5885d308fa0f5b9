/*
 * Response wrapper that Gson fills from the "Order" key and that holds the store's order details.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Order implements Serializable {
    @SerializedName("Order")
    private OrderDetails order;
}
