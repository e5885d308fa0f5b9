/*
 * Carries one status entry that Gson reads from the capitalised keys Code, Field, PulseCode and
 * PulseText into four string fields; OrderProduct keeps a list of these from pricing.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatusItem implements Serializable {
    @SerializedName("Code")
    private String code;
    @SerializedName("Field")
    private String field;
    @SerializedName("PulseCode")
    private String pulseCode;
    @SerializedName("PulseText")
    private String pulseText;
}
