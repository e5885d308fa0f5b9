/*
 * Carries a vehicle's color, make and model, the order placement, an opt-in phone number and
 * whether to save the vehicle, under lowercase Gson keys that match the field names.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DucOrder implements Serializable {
    @SerializedName("color")
    private String color;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    @SerializedName("orderPlacement")
    private String orderPlacement;
    @SerializedName("optInPhoneNumber")
    private String optInPhoneNumber;
    /**
     * A boxed Boolean, so it stays null when the key is absent, as distinct from false.
     */
    @SerializedName("saveVehicleInfo")
    private Boolean saveVehicleInfo;
}
