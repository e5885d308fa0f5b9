package com.bralenor.ecommerce.order.json.serializer;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Shared pieces of the hand-written serializers.
 */
public abstract class BaseSerializer {

    /**
     * Writes each entry of the map as a string member of a JSON object.
     */
    protected JsonObject serializeStringStringMap(final Map<String, String> map) {
        final JsonObject object = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            object.addProperty(entry.getKey(), entry.getValue());
        }
        return object;
    }
}
