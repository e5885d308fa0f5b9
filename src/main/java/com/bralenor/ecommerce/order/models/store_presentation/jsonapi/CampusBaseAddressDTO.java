/*
 * Jackson fills the street, city, region and postal code from the resource's attributes, and
 * CustomerAddressUtil copies those four into a new CustomerAddress; the id is not copied.
 */
package com.bralenor.ecommerce.order.models.store_presentation.jsonapi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The JSON:API resource "addresses": where a campus building is.
 */
@Getter
@Setter
@Type("addresses")
public class CampusBaseAddressDTO implements Serializable {
    /**
     * Set by the JSON:API converter from the resource's id, not from its attributes.
     */
    @Id
    private String id;
    @JsonProperty("street")
    private String street;
    @JsonProperty("city")
    private String city;
    @JsonProperty("region")
    private String region;
    @JsonProperty("postalCode")
    private String postalCode;
}
