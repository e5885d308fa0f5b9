package com.bralenor.ecommerce.order.models.upsell;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The upsell offers of a store: each offered product with the codes that trigger it and the
 * product codes that rule it out when already in the order.
 */
@Getter
@Setter
public class UpsellData implements Serializable {
    @SerializedName("UpsellProducts")
    private List<UpsellData.UpsellProduct> upsellProducts;

    @Getter
    @Setter
    public static class UpsellProduct implements Serializable {
        @SerializedName("ProductCode")
        private String productCode;
        @SerializedName("Codes")
        private List<String> codes;
        @SerializedName("ExcludedBy")
        private List<String> excludedBy;
    }
}
