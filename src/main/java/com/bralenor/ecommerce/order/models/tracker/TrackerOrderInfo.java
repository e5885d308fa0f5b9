package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A placed order the tracker knows, and the link to follow it by.
 */
@Getter
@Setter
public class TrackerOrderInfo implements Serializable {
    @SerializedName("StoreID")
    private String storeId;
    @SerializedName("OrderID")
    private String orderId;
    @SerializedName("OrderKey")
    private String orderKey;
    @SerializedName("PulseOrderGuid")
    private String pulseOrderGuid;
    @SerializedName("OrderDescription")
    private String orderDescription;
    @SerializedName("OrderTakeCompleteTime")
    private Date orderTakeCompleteTime;
    @SerializedName("AdvancedOrderTime")
    private Date advancedOrderTime;
    @SerializedName("Actions")
    private Actions actions;

    @Getter
    @Setter
    public static class Actions implements Serializable {
        /** The path the order's status is read from. */
        @SerializedName("Track")
        private String track;
    }
}
