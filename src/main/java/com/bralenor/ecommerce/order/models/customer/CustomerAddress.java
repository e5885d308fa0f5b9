/*
 * Maps an address to and from its capitalised JSON keys. Lombok's equals and hashCode take in
 * every field, including id, updateTime and the nested Coordinates, so two copies of one address
 * differ once any of these differ.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * A delivery address: street parts as each market writes them, city, region, postal code, the
 * unit, the map position and whether it is the customer's default. Written with
 * CustomerAddressSerializer, read by these names.
 */
@EqualsAndHashCode
@Getter
@Setter
public class CustomerAddress implements Serializable {
    /**
     * Position as a Coordinates object, compared by value through its own generated equals; the
     * latitude and longitude strings below are held separately and this class does not keep them
     * in step.
     */
    @SerializedName("Coordinates")
    private Coordinates coordinates;
    @SerializedName("AddressLine2")
    private String addressLine2;
    @SerializedName("AddressLine3")
    private String addressLine3;
    @SerializedName("AddressLine4")
    private String addressLine4;
    @SerializedName("AddressType")
    private String addressType;
    @SerializedName("BuildingID")
    private String buildingId;
    @SerializedName("CampusID")
    private String campusId;
    @SerializedName("City")
    private String city;
    @SerializedName("DeliveryInstructions")
    private String deliveryInstructions;
    @SerializedName("ID")
    private String id;
    @SerializedName("Latitude")
    private String latitude;
    /**
     * The Java name differs from the JSON key LocationName; the field can be renamed as long as
     * the annotation stays.
     */
    @SerializedName("LocationName")
    private String location;
    @SerializedName("Longitude")
    private String longitude;
    @SerializedName("Name")
    private String name;
    @SerializedName("Neighborhood")
    private String neighborhood;
    @SerializedName("OrganizationName")
    private String organizationName;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("PropertyNumber")
    private String propertyNumber;
    @SerializedName("PropertyType")
    private String propertyType;
    @SerializedName("Region")
    private String region;
    @SerializedName("Street")
    private String street;
    @SerializedName("StreetField1")
    private String streetField1;
    @SerializedName("StreetField2")
    private String streetField2;
    @SerializedName("StreetName")
    private String streetName;
    @SerializedName("StreetNumber")
    private String streetNumber;
    @SerializedName("StreetRange")
    private String streetRange;
    @SerializedName("UnitNumber")
    private String unitNumber;
    @SerializedName("UnitType")
    private String unitType;
    @SerializedName("UpdateTime")
    private String updateTime;
    /**
     * For a boolean named isDefault Lombok generates isDefault() and setDefault(), not
     * getIsDefault(); it reads false when the key is absent.
     */
    @SerializedName("IsDefault")
    private boolean isDefault;
}
