package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The store locator's answer: a negative status when the address could not be read, the address
 * as the locator understood it, the stores near it (nearest first) and delivery hotspots.
 */
@Getter
@Setter
public class StoreLocatorResultDTO implements Serializable {
    @SerializedName("Status")
    private int status;
    @SerializedName("Address")
    private CustomerAddress customerAddress;
    @SerializedName("Stores")
    private List<LocatorStore> stores = new ArrayList<>();
    @SerializedName("Hotspots")
    private List<Hotspot> hotspotList = new ArrayList<>();
}
