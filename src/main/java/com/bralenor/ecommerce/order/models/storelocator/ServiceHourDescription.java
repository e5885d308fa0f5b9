package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A located store's opening hours as text, per service method.
 */
@Getter
@Setter
public class ServiceHourDescription implements Serializable {
    @SerializedName("Carryout")
    private String carryout;
    @SerializedName("Delivery")
    private String delivery;
}
