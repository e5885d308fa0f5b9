package com.bralenor.ecommerce.order.models.creditcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The card gateway's list of a customer's saved cards.
 */
@Getter
@Setter
public class CardInformationResponse implements Serializable {
    @SerializedName("Cards")
    private List<CardInformation> cards;
}
