/*
 * Gson maps the capitalised members to a status, three optional flags and a placement text;
 * TrackerOrderStatus holds one of these in its carsideOrder field.
 */
package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The car-side part of a tracked order: its fulfilment state.
 */
@Getter
@Setter
public class CarsideOrder implements Serializable {
    @SerializedName("Status")
    private FulfillmentState status;
    /**
     * Boxed, so an absent flag stays null rather than false.
     */
    @SerializedName("AutoCheckInEnabled")
    private Boolean autoCheckInEnabled;
    @SerializedName("AutoCheckedIn")
    private Boolean autoCheckedIn;
    @SerializedName("OrderPlacement")
    private String orderPlacement;
    @SerializedName("CustomerStillWaiting")
    private Boolean customerStillWaiting;
}
