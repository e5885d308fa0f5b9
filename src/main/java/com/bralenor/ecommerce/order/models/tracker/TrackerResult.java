package com.bralenor.ecommerce.order.models.tracker;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The tracker's answer: the statuses of the orders asked about.
 */
@Getter
@Setter
public class TrackerResult implements Serializable {
    @SerializedName("OrderStatusList")
    private List<TrackerOrderStatus> orderStatusList = new ArrayList<>();
}
