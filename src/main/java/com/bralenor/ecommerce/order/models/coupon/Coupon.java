package com.bralenor.ecommerce.order.models.coupon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A coupon of a store's menu: its code, name, price, the rules in its tags and the product groups
 * an order must hold for it.
 */
@Getter
@Setter
public class Coupon implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("Price")
    private String price;
    @SerializedName("Tags")
    private CouponTags tags = new CouponTags();
    @SerializedName("ProductGroups")
    private List<CouponProductGroup> productGroups = new ArrayList<>();
    @SerializedName("Bundle")
    private boolean bundled;
    @SerializedName("ImageCode")
    private String imageCode;
    @SerializedName("PulseCode")
    private String pulseCode;
    @SerializedName("Local")
    private boolean local;
    /** Set by the app when the coupon came to this customer as a personal offer. */
    private transient PersonalCoupon personalCouponInfo;
}
