package com.bralenor.ecommerce.order.json.serializer;

import com.bralenor.ecommerce.order.models.customer.Coordinates;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes a CustomerAddress as a JSON object with PascalCase keys. String fields are omitted when
 * blank, so readers must treat a missing key as no value.
 */
public class CustomerAddressSerializer implements JsonSerializer<CustomerAddress> {
    private static final String ADDRESS_LINE2 = "AddressLine2";
    private static final String ADDRESS_LINE3 = "AddressLine3";
    private static final String ADDRESS_LINE4 = "AddressLine4";
    private static final String ADDRESS_TYPE = "AddressType";
    private static final String CAMPUS_ID = "CampusID";
    private static final String BUILDING_ID = "BuildingID";
    private static final String IS_DEFAULT = "IsDefault";
    private static final String STREET = "Street";
    private static final String ORGANIZATION_NAME = "OrganizationName";
    private static final String ID = "ID";
    private static final String UPDATE_TIME = "UpdateTime";
    private static final String NEIGHBORHOOD = "Neighborhood";
    private static final String COORDINATES = "Coordinates";
    private static final String PROPERTY_TYPE = "PropertyType";
    private static final String DELIVERY_INSTRUCTIONS = "DeliveryInstructions";
    private static final String PROPERTY_NUMBER = "PropertyNumber";
    private static final String STREET_FIELD_2 = "StreetField2";
    private static final String STREET_FIELD_1 = "StreetField1";
    private static final String STREET_NUMBER = "StreetNumber";
    private static final String STREET_NAME = "StreetName";
    private static final String STREET_RANGE = "StreetRange";
    private static final String UNIT_NUMBER = "UnitNumber";
    private static final String UNIT_TYPE = "UnitType";
    private static final String CITY = "City";
    private static final String REGION = "Region";
    private static final String POSTAL_CODE = "PostalCode";
    private static final String LOCATION = "LocationName";
    private static final String NAME = "Name";

    @Override
    public JsonElement serialize(CustomerAddress customerAddress, Type type,
            JsonSerializationContext context) {
        JsonObject object = new JsonObject();

        // JsonObject keeps insertion order, so the order of these calls is the key order in the
        // output.
        addProperty(object, STREET_NAME, customerAddress.getStreetName());
        addProperty(object, STREET_NUMBER, customerAddress.getStreetNumber());
        addProperty(object, STREET_RANGE, customerAddress.getStreetRange());
        addProperty(object, STREET_FIELD_1, customerAddress.getStreetField1());
        addProperty(object, STREET_FIELD_2, customerAddress.getStreetField2());
        addProperty(object, UNIT_NUMBER, customerAddress.getUnitNumber());
        addProperty(object, UNIT_TYPE, customerAddress.getUnitType());
        addProperty(object, CITY, customerAddress.getCity());
        addProperty(object, REGION, customerAddress.getRegion());
        addProperty(object, POSTAL_CODE, customerAddress.getPostalCode());
        // The key is "LocationName" even though the getter is getLocation.
        addProperty(object, LOCATION, customerAddress.getLocation());
        addProperty(object, NAME, customerAddress.getName());
        addProperty(object, ADDRESS_TYPE, customerAddress.getAddressType());
        addProperty(object, STREET, customerAddress.getStreet());
        addProperty(object, ORGANIZATION_NAME, customerAddress.getOrganizationName());
        addProperty(object, ADDRESS_LINE2, customerAddress.getAddressLine2());
        addProperty(object, ADDRESS_LINE3, customerAddress.getAddressLine3());
        addProperty(object, ADDRESS_LINE4, customerAddress.getAddressLine4());
        addProperty(object, BUILDING_ID, customerAddress.getBuildingId());
        addProperty(object, CAMPUS_ID, customerAddress.getCampusId());
        addProperty(object, ID, customerAddress.getId());
        addProperty(object, UPDATE_TIME, customerAddress.getUpdateTime());
        addProperty(object, NEIGHBORHOOD, customerAddress.getNeighborhood());
        addProperty(object, PROPERTY_TYPE, customerAddress.getPropertyType());
        addProperty(object, PROPERTY_NUMBER, customerAddress.getPropertyNumber());
        addProperty(object, DELIVERY_INSTRUCTIONS, customerAddress.getDeliveryInstructions());
        Coordinates coordinates = customerAddress.getCoordinates();
        // A null Coordinates leaves the key out rather than writing JSON null.
        if (coordinates != null) {
            // This uses a fresh default Gson, not the context, so Coordinates is serialized by
            // reflection and ignores adapters registered on the calling Gson.
            object.add(COORDINATES, new Gson().toJsonTree(coordinates));
        }
        // IsDefault is always written, even when false, unlike the string fields above.
        object.addProperty(IS_DEFAULT, customerAddress.isDefault());

        return object;
    }

    /**
     * Adds the key only when StringUtil.isBlank rejects the value. Blank values produce no key at
     * all, not an empty string.
     */
    private void addProperty(JsonObject object, String propertyName, String value) {
        if (StringUtil.isBlank(value)) {
            return;
        }

        object.addProperty(propertyName, value);
    }
}
