/*
 * Holds two Boolean flags that Gson reads from isEnabled and isReturning; being boxed, either
 * stays null when its key is absent.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EpixPromo implements Serializable {
    @SerializedName("isEnabled")
    private Boolean isEnabled;
    @SerializedName("isReturning")
    private Boolean isReturning;
}
