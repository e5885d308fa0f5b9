/*
 * Response for a placed order. Gson fills the device id, the returned order, an integer status and
 * the status items, reusing PriceOrderStatusItem from the mx responses package.
 */
package com.bralenor.ecommerce.order.models.payment.co.responses;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.payment.mx.responses.PriceOrderStatusItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlacedOrder implements Serializable {
    @SerializedName("DeviceId")
    private String deviceId;

    @SerializedName("Order")
    private OrderDTO order;

    @SerializedName("Status")
    private int status;

    @SerializedName("StatusItems")
    private PriceOrderStatusItem[] statusItems;
}
