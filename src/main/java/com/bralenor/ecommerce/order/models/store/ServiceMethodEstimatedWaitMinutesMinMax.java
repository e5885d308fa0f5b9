/*
 * Both bounds are primitive ints, so a missing key reads as 0. Nothing checks that min does not
 * exceed max.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ServiceMethodEstimatedWaitMinutesMinMax implements Serializable {
    @SerializedName("Max")
    private int max;

    @SerializedName("Min")
    private int min;
}
