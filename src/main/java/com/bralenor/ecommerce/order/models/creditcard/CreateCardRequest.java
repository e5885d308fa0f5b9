package com.bralenor.ecommerce.order.models.creditcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A card to save with the card gateway: the payment provider and the token it gave for the card,
 * its nickname and whether it becomes the default card.
 */
@Getter
@Setter
public class CreateCardRequest implements Serializable {
    @SerializedName("ProviderId")
    private String providerId;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("ProviderToken")
    private String providerToken;
    @SerializedName("IsDefaultCard")
    private Boolean defaultCard;
    @SerializedName("AdditionalData")
    private AdditionalDataRequest additionalData;
}
