/*
 * An order's money amounts as doubles under capitalised keys; any key the answer leaves out reads
 * as 0.0, so a zero amount cannot be told apart from an absent one.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AmountsDTO implements Serializable {
    @SerializedName("Adjustment")
    private double adjustment;
    @SerializedName("Bottle")
    private double bottle;
    @SerializedName("Customer")
    private double customer;
    @SerializedName("Discount")
    private double discount;
    @SerializedName("Menu")
    private double menu;
    @SerializedName("Net")
    private double net;
    @SerializedName("Surcharge")
    private double surcharge;
    @SerializedName("Tax1")
    private double tax1;
    @SerializedName("Tax2")
    private double tax2;
    /**
     * Held beside Tax1 and Tax2; this class neither adds nor checks them.
     */
    @SerializedName("Tax")
    private double tax;
}
