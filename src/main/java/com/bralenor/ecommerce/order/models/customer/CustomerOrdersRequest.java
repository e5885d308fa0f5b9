/*
 * Wraps a single OrderForSurvey under the JSON key Order; it stays null until set.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CustomerOrdersRequest implements Serializable {
    @SerializedName("Order")
    private OrderForSurvey order;
}
