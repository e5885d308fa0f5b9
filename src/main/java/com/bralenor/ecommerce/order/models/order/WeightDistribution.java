package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * How much of a topping goes on one side of a pizza (1.0 is the normal amount).
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class WeightDistribution implements Serializable {
    @SerializedName("Side")
    private ToppingSide side;
    @SerializedName("Weight")
    private float weight;
}
