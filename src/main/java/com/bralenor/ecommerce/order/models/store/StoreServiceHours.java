/*
 * Keeps opening hours for each service method as maps from a string key to lists of time ranges.
 * The implicit no-arg constructor lets Gson run these initializers, so a method absent from the
 * JSON gives an empty map rather than null.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StoreServiceHours implements Serializable {

    @SerializedName("Carryout")
    private Map<String, List<WorkingHours>> carryout = new HashMap<>();

    @SerializedName("Delivery")
    private Map<String, List<WorkingHours>> delivery = new HashMap<>();

    @SerializedName("DriveUpCarryout")
    private Map<String, List<WorkingHours>> driveUpCarryout = new HashMap<>();
}
