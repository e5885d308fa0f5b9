/*
 * Holds the Tags object nested inside a variant's JSON, mostly as raw strings, and derives display
 * calorie text from two of them. Each field is bound to its exact Gson key, whose case varies from
 * key to key. A missing boolean stays false and a missing string or list stays null, because the
 * fields start at their defaults.
 */
package com.bralenor.ecommerce.order.models.menu;

import com.bralenor.ecommerce.order.util.ExtrasUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VariantTags implements Serializable {

    @SerializedName("BreadType")
    private String breadType;
    @SerializedName("DefaultSides")
    private String defaultSides;
    @SerializedName("DefaultToppings")
    private String defaultToppings;
    @SerializedName("sodiumWarningEnabled")
    private boolean sodiumWarningEnabled;
    @SerializedName("ServingSize")
    private String serivngSize;
    @SerializedName("Cals")
    private String cals;
    @SerializedName("UpsellProduct")
    private boolean upsellProduct;
    @SerializedName("SortSeq")
    private String sortSeq;
    @SerializedName("ExpiresOn")
    private String expiresOn;
    @SerializedName("EffectiveOn")
    private String effectiveOn;
    @SerializedName("HideOption")
    private String hideOption;
    /**
     * Read as a JSON array of strings rather than as one string like the other topping fields.
     */
    @SerializedName("DefaultHalfAndHalfToppings")
    private List<String> defaultHalfAndHalfToppings;

    public VariantTags() {
    }

    /**
     * Passes the raw Cals and ServingSize strings to ExtrasUtil.getCalorieText, which decides the
     * wording; nothing is parsed or checked here, so either argument may be null.
     */
    public String getCalorieText() {
        return ExtrasUtil.getCalorieText(getCals(), getSerivngSize());
    }

    @Override
    public String toString() {
        return "VariantTags{breadType='" + breadType + "', defaultSides='" + defaultSides + "', defaultToppings='"
                + defaultToppings + "', sodiumWarningEnabled=" + sodiumWarningEnabled + ", serivngSize='" + serivngSize
                + "', cals='" + cals + "', upsellProduct=" + upsellProduct + ", sortSeq='" + sortSeq + "', expiresOn='"
                + expiresOn + "', effectiveOn='" + effectiveOn + "', hideOption='" + hideOption
                + "', defaultHalfAndHalfToppings=" + defaultHalfAndHalfToppings + "}";
    }
}
