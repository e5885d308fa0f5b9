/*
 * Money totals for an order, mapped from JSON by Gson, each held as a double that stays 0.0 when
 * its key is absent from the payload.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AmountsBreakdown implements Serializable {
    @SerializedName("Bottle")
    private double bottle;
    @SerializedName("DeliveryFee")
    private double deliveryFee;
    @SerializedName("FoodAndBeverage")
    private double foodAndBeverage;
    @SerializedName("Savings")
    private double savings;
    @SerializedName("Tax")
    private double tax;
    @SerializedName("Tax1")
    private double tax1;
    @SerializedName("Tax2")
    private double tax2;
    /**
     * The JSON key Customer, not Total, fills this field.
     */
    @SerializedName("Customer")
    private double total;
}
