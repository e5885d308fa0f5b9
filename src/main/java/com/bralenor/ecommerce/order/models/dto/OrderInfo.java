package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One piece of additional order information: a key and the customer's answer.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class OrderInfo implements Serializable {
    @SerializedName("KeyCode")
    private String keyCode;
    @SerializedName("Response")
    private String response;
}
