/*
 * One status entry from a pricing response, holding only its "Code" string.
 */
package com.bralenor.ecommerce.order.models.payment.mx.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class PriceOrderStatusItem implements Serializable {
    @SerializedName("Code")
    private String code;
}
