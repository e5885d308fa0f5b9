/*
 * One entry in PlacedOrder's StatusItems array, carrying only its code string from the "Code" key.
 */
package com.bralenor.ecommerce.order.models.payment.es.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PriceOrderStatusItem implements Serializable {
    @SerializedName("Code")
    private String code;
}
