package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;

/**
 * Where a tracked order is, as the tracker reports it.
 */
public enum OrderStatus {
    @SerializedName("New")
    NEW,
    @SerializedName("Future")
    FUTURE,
    @SerializedName("Waiting")
    WAITING,
    @SerializedName("BeingMade")
    BEING_MADE,
    @SerializedName("InTheOven")
    IN_THE_OVEN,
    @SerializedName("OnTheRack")
    ON_THE_RACK,
    @SerializedName("OutTheDoor")
    OUT_THE_DOOR,
    @SerializedName("RangBell")
    RANG_BELL,
    @SerializedName("Complete")
    COMPLETE,
    @SerializedName("Cancelled")
    CANCELLED,
    @SerializedName("Unknown")
    UNKNOWN
}
