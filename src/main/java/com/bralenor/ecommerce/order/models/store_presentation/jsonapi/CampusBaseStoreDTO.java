package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The JSON:API resource "stores": a store that delivers to a campus building.
 */
@Getter
@Setter
@Type("stores")
public class CampusBaseStoreDTO implements Serializable {
    @Id
    private String id;
    @JsonProperty("deliveryStore")
    private boolean deliveryStore;
}
