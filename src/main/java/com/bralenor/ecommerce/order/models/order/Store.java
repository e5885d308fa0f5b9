/*
 * Holds a store id and a nested address of street, city, region and postal code, all plain strings
 * that Gson reads from capitalised keys.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The store a past order was placed with, and where it is.
 */
@Getter
@Setter
public class Store implements Serializable {
    @SerializedName("StoreID")
    private String storeId;
    @SerializedName("Address")
    private Address address;

    /**
     * Static, so Gson can create it without an enclosing Store; it is separate from the customer
     * address type that HistoricalOrder uses.
     */
    @Getter
    @Setter
    public static class Address implements Serializable {
        @SerializedName("Street")
        private String street;
        @SerializedName("City")
        private String city;
        @SerializedName("Region")
        private String region;
        @SerializedName("PostalCode")
        private String postalCode;
    }
}
