/*
 * Request body for listing payment providers: Gson writes the wrapped order under the "Order" key,
 * and Lombok supplies the one-argument constructor and getter.
 */
package com.bralenor.ecommerce.order.models.payment.co.requests;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@AllArgsConstructor
@Getter
@FieldDefaults(level = AccessLevel.PRIVATE)
public class PaymentProviderListRequest implements Serializable {
    @SerializedName("Order")
    private final OrderDTO orderDTO;
}
