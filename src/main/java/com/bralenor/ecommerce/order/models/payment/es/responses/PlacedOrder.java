/*
 * Gson target for a placed-order result: device id, the returned order, a numeric status, and
 * status items carrying codes, all under capitalised keys.
 */
package com.bralenor.ecommerce.order.models.payment.es.responses;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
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
