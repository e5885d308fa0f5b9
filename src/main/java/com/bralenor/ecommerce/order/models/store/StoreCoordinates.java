/*
 * Holds a store's position as Gson reads it from StoreLatitude and StoreLongitude.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StoreCoordinates implements Serializable {
    /**
     * Boxed Double, so a missing coordinate stays null rather than reading 0.
     */
    @SerializedName("StoreLatitude")
    private Double storeLatitude;
    @SerializedName("StoreLongitude")
    private Double storeLongitude;
}
