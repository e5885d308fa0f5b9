package com.bralenor.ecommerce.order.models.store_presentation;

import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseAddressDTO;
import com.bralenor.ecommerce.order.models.store_presentation.jsonapi.CampusBaseStoreDTO;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A campus building that is delivered to: its address and the stores that deliver there.
 */
@Getter
@Setter
public class DeliveryBuilding implements Serializable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("address")
    private CampusBaseAddressDTO address;
    @JsonProperty("stores")
    private List<CampusBaseStoreDTO> stores;
}
