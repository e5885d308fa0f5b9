/*
 * Describes a menu topping: its default weight, the weights it may be ordered at, and flags for
 * its kind (sauce, cheese, meat, non-meat, steak hoagie patty), all read by Gson.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;


import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Topping extends MenuItem {
    @SerializedName("DefaultWeight")
    private float defaultWeight;
    @SerializedName("OptionWeightAvailability")
    private List<Float> optionWeightAvailability;
    /**
     * Starts as an empty Tags, so a topping whose JSON has no Tags key still has a Tags object,
     * with every flag false.
     */
    @SerializedName("Tags")
    private Tags tags = new Tags();

    /**
     * Static, so Gson can create it without an enclosing Topping.
     */
    @Getter
    @Setter
    public static class Tags implements java.io.Serializable {
        @SerializedName("Sauce")
        private boolean sauce;
        @SerializedName("Cheese")
        private boolean cheese;
        @SerializedName("NonMeat")
        private boolean nonMeat;
        @SerializedName("Meat")
        private boolean meat;
        @SerializedName("SteakHoagiePatty")
        private boolean steakHoagiePatty;
    }
}
