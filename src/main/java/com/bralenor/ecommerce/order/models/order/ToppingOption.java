package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A topping on a product line and how it is spread over the pizza.
 */
@Getter
@Setter
@NoArgsConstructor
public class ToppingOption implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("Distribution")
    private List<WeightDistribution> weightDistribution = new ArrayList<>();

    public ToppingOption(ToppingOption other) {
        this.code = other.code;
        this.weightDistribution = new ArrayList<>(other.weightDistribution);
    }
}
