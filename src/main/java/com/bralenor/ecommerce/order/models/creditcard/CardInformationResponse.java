package com.bralenor.ecommerce.order.models.creditcard;

import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CardInformationResponse implements Serializable {
    private List<CardInformation> cards;
}
