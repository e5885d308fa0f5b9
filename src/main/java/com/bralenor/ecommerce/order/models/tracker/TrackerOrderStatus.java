/*
 * Gson fills one order's tracker status from the answer, and TrackerResult holds a list of these.
 * Beside the reported ids, times and contact data it nests the hotspot, the car-side state and the
 * current and delivery locations.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.customer.Coordinates;
import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Where a placed order is: its status, when it was taken and when it is due, as the tracker
 * reports it.
 */
@Getter
@Setter
public class TrackerOrderStatus implements Serializable {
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
    /**
     * Starts as UNKNOWN, which stays when the answer has no OrderStatus member.
     */
    @SerializedName("OrderStatus")
    private OrderStatus orderStatus = OrderStatus.UNKNOWN;
    @SerializedName("ServiceMethod")
    private ServiceMethod serviceMethod;
    @SerializedName("OrderTakeCompleteTime")
    private Date orderTakeCompleteTime;
    @SerializedName("AdvancedOrderTime")
    private Date advancedOrderTime;
    @SerializedName("StartTime")
    private Date startTime;
    @SerializedName("RackTime")
    private Date rackTime;
    @SerializedName("RouteTime")
    private Date routeTime;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("MetaData")
    private MetaData metaData;
    @SerializedName("Hotspot")
    private Hotspot hotspot;
    /**
     * Kept as text, so whoever reads it must parse it to get a number.
     */
    @SerializedName("EstimatedWaitMinutes")
    private String estimatedWaitMinutes;
    /**
     * With no SerializedName, this and the fields through orderDeliveryTimeSecs are matched by
     * their Java names.
     */
    private Coordinates currentLocation;
    private Coordinates deliveryLocation;
    private CarsideOrder carsideOrder;
    private int customerEtaInSeconds;
    /**
     * Starts as UNKNOWN for the same reason as orderStatus.
     */
    private DeliveryStatus deliveryStatus = DeliveryStatus.UNKNOWN;
    private int orderDeliveryTimeSecs;
    /**
     * A primitive, so an absent MultipleStops reads false.
     */
    @SerializedName("MultipleStops")
    private boolean multipleStops;
}
