package com.bralenor.android.sdk.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Products the app configuration says were replaced, each with the message shown for it.
 */
@Getter
@Setter
public class ReplacedProducts implements Serializable {
    @SerializedName("products")
    private List<ReplacedProduct> products;

    @Getter
    @Setter
    public static class ReplacedProduct implements Serializable {
        @SerializedName("productCode")
        private String productCode;
        @SerializedName("errorMessage")
        private String errorMessage;
    }
}
