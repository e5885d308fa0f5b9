package com.bralenor.ecommerce.order.models.storelocator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A region of a country that stores are located in.
 */
@Getter
@Setter
public class RegionCode implements Serializable {
    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
}
