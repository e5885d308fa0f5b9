/*
 * Maps a coupon's Tags object from JSON: every field but hidden has an explicit capitalised key,
 * booleans read as false and lists and strings as null when their key is absent. Money amounts and
 * limits stay as text, and the time and source tags are lists of StringOrArray.
 */
package com.bralenor.ecommerce.order.models.coupon;

import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The rules of a coupon: the service methods it is valid for, when it is valid, the minimum
 * amounts and whether it combines with other coupons.
 */
@Getter
@Setter
public class CouponTags implements Serializable {
    /** One service method the coupon is limited to, by name. */
    @SerializedName("ServiceMethod")
    private String serviceMethod;
    /**
     * Several allowed service methods as ServiceMethod values, next to the single name held in
     * serviceMethod.
     */
    @SerializedName("ValidServiceMethods")
    private List<ServiceMethod> validServiceMethods;
    /**
     * Each string of the tag becomes one StringOrArray entry; the same holds for expiresAt, days
     * and sourceURI.
     */
    @SerializedName("EffectiveAt")
    private List<StringOrArray> effectiveAt;
    @SerializedName("ExpiresAt")
    private List<StringOrArray> expiresAt;
    @SerializedName("ExpiresOn")
    private String expiresOn;
    @SerializedName("CouponOrder")
    private String couponOrder;
    @SerializedName("Days")
    private List<StringOrArray> days;
    @SerializedName("Combine")
    private String combine;
    @SerializedName("NoFutureOrder")
    private boolean noFutureOrder;
    @SerializedName("NoProducts")
    private boolean noProducts;
    @SerializedName("SourceURI")
    private List<StringOrArray> sourceURI;
    @SerializedName("Promotion")
    private String promotion;
    /**
     * Kept as a string like basePrice and limitPerOrder; nothing in this class parses it.
     */
    @SerializedName("MinimumOrderAmount")
    private String minimumOrderAmount;
    @SerializedName("MinimumCustomerAmount")
    private String minimumCustomerAmount;
    private boolean hidden;
    @SerializedName("BasePrice")
    private String basePrice;
    @SerializedName("FlashDeal")
    private boolean flashDeal;
    @SerializedName("CalorieText")
    private String calorieText;
    @SerializedName("LimitPerOrder")
    private String limitPerOrder;
    @SerializedName("NoManualEntryByUser")
    private boolean noManualEntryByUser;
    @SerializedName("TargetedPromotion")
    private String targetedPromotion;
}
