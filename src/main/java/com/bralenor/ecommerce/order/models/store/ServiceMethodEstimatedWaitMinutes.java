/*
 * Groups the minimum and maximum wait estimates for carryout and for delivery, read from
 * capitalized JSON keys. A method that is absent stays null.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceMethodEstimatedWaitMinutes implements Serializable {

    @SerializedName("Carryout")
    private ServiceMethodEstimatedWaitMinutesMinMax carryout;

    @SerializedName("Delivery")
    private ServiceMethodEstimatedWaitMinutesMinMax delivery;
}
