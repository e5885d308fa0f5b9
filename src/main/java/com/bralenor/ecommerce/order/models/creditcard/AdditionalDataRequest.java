package com.bralenor.ecommerce.order.models.creditcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/** The provider's extra data for a card to save: its type and the device's fraud-check session. */
@Getter
@Setter
public class AdditionalDataRequest implements Serializable {
    @SerializedName("Type")
    private String type;
    @SerializedName("DeviceSessionId")
    private String deviceSessionId;
}
