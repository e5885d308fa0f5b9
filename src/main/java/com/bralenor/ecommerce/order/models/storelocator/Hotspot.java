/*
 * Holds one hotspot: its place, the store it belongs to, its distance and two flags.
 */
package com.bralenor.ecommerce.order.models.storelocator;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Hotspot implements Serializable {
    private String description;
    private String id;
    private String name;
    private String state;
    private String storeID;
    private String city;
    /**
     * Primitives, so an unset value is zero or false rather than null.
     */
    private double distance;
    private double latitude;
    private double longitude;
    private String zipCode;
    private boolean serviceIsOpen;
    private boolean useHotspotCityAndZipCode;
}
