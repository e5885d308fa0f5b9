package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;


import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Topping extends MenuItem {
    @SerializedName("DefaultWeight")
    private String defaultWeight;
    @SerializedName("OptionWeightAvailability")
    private String optionWeightAvailability;
    @SerializedName("Tags")
    private Tags tags = new Tags();

    @Getter
    @Setter
    public static class Tags implements java.io.Serializable {
        @SerializedName("Sauce")
        private boolean sauce;
    }
}
