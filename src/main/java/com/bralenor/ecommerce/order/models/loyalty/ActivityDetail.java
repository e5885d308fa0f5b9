/*
 * Holds one loyalty activity that Gson reads from the Activity, Description and Points keys;
 * PricePlaceLoyalty keeps one of these to record the points an order earned.
 */
package com.bralenor.ecommerce.order.models.loyalty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivityDetail implements Serializable {
    @SerializedName("Activity")
    private String activity;
    @SerializedName("Description")
    private String description;
    @SerializedName("Points")
    private int points;
}
