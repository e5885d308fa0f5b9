package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** One part of a line's description: the portion it is for (e.g. Whole) and its text. */
@Getter
@Setter
@NoArgsConstructor
public class OrderProductDescription implements Serializable {
    @SerializedName("Portion")
    private String portionCode;
    @SerializedName("Value")
    private String value;

    public OrderProductDescription(OrderProductDescription other) {
        this.portionCode = other.portionCode;
        this.value = other.value;
    }
}
