package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A message the back end attaches to a past order, such as a product that was swapped.
 */
@Getter
@Setter
public class OrderMessage implements Serializable {
    @SerializedName("MessageDetails")
    private MessageDetails messageDetails;
}
