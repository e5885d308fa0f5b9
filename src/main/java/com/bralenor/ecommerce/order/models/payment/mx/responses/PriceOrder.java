/*
 * Result of pricing an order: Gson fills the priced order DTO, a device id, a numeric status and
 * status items, each carrying a code.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class PriceOrder implements Serializable {
    @SerializedName("details")
    private String details;
    @SerializedName("DeviceId")
    private String deviceId;
    @SerializedName("Order")
    private OrderDTO order;
    /**
     * This is a primitive int, so it reads as 0 when the response has no "Status" key.
     */
    @SerializedName("Status")
    private int status;
    /**
     * Null, not empty, when the response has no "StatusItems" key.
     */
    @SerializedName("StatusItems")
    private PriceOrderStatusItem[] statusItems;
}
