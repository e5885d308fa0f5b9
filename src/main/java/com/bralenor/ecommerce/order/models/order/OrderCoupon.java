/*
 * Coupon line of an order as Gson reads and writes it, with the ID and quantity held as ints and
 * the price kept as a string.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderCoupon implements Serializable {
    @SerializedName("Code")
    private String couponCode;
    @SerializedName("Description")
    private String description;
    @SerializedName("ID")
    private int couponId;
    @SerializedName("ExternalCouponCode")
    private String externalCouponCode;
    @SerializedName("Name")
    private String name;
    @SerializedName("Price")
    private String price;
    @SerializedName("Qty")
    private int qty;
    @SerializedName("Tags")
    private Map<String, String> tags;
    @Expose(serialize = false)
    @SerializedName("Status")
    private int status;
    @Expose(serialize = false)
    @SerializedName("StatusItems")
    private List<StatusItem> statusItem;
}
