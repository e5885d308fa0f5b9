/*
 * Holds eleven string fields for one upsell offer and moves them through a Parcel. writeToParcel
 * writes them in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The public constructor fills the eight descriptive fields, while the
 * coupon id and the two nutrition texts stay null until their setters run.
 */
package com.bralenor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product offered as an upsell: which product and variant, how it reads, its price (and the
 * coupon that gives that price) and its nutrition texts. Parcelable, so it can be handed between
 * screens.
 */
public class UpsellInfo implements Parcelable {
    private String productId;
    private String productCode;
    private String productType;
    private String variantCode;
    private String name;
    private String description;
    private String shortDescription;
    private String price;
    /**
     * The public constructor does not set this, so it is null until setCouponId runs; a null comes
     * back as null after a Parcel round trip.
     */
    private String couponId;
    private String productNutrition;
    private String sideNutrition;

    public UpsellInfo(String productId, String productCode, String productType, String variantCode,
            String name, String description, String shortDescription, String price) {
        this.productId = productId;
        this.productCode = productCode;
        this.productType = productType;
        this.variantCode = variantCode;
        this.name = name;
        this.description = description;
        this.shortDescription = shortDescription;
        this.price = price;
    }

    /**
     * Reads are positional, so this order must match writeToParcel exactly; reordering a field, or
     * adding one in only one of the two methods, moves every later value into the wrong field.
     */
    protected UpsellInfo(Parcel in) {
        productId = in.readString();
        productCode = in.readString();
        productType = in.readString();
        variantCode = in.readString();
        name = in.readString();
        description = in.readString();
        shortDescription = in.readString();
        price = in.readString();
        couponId = in.readString();
        productNutrition = in.readString();
        sideNutrition = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when it rebuilds the object from a Parcel,
     * so it must stay public, static and keep that name.
     */
    public static final Creator<UpsellInfo> CREATOR = new Creator<UpsellInfo>() {
        @Override
        public UpsellInfo createFromParcel(Parcel in) {
            return new UpsellInfo(in);
        }

        @Override
        public UpsellInfo[] newArray(int size) {
            return new UpsellInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eleven strings in the order the Parcel constructor reads them; writeString
        // accepts null, so unset fields need no check.
        dest.writeString(productId);
        dest.writeString(productCode);
        dest.writeString(productType);
        dest.writeString(variantCode);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(shortDescription);
        dest.writeString(price);
        dest.writeString(couponId);
        dest.writeString(productNutrition);
        dest.writeString(sideNutrition);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductType() {
        return productType;
    }

    public String getVariantCode() {
        return variantCode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The price is kept as text and stored as given, with no parsing or formatting here.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getProductNutrition() {
        return productNutrition;
    }

    public void setProductNutrition(String productNutrition) {
        this.productNutrition = productNutrition;
    }

    public String getSideNutrition() {
        return sideNutrition;
    }

    public void setSideNutrition(String sideNutrition) {
        this.sideNutrition = sideNutrition;
    }
}
