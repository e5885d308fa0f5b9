package com.bralenor.ecommerce.order.json.deserializer;

import com.bralenor.ecommerce.order.models.coupon.StringOrArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a value that is either one string or an array of strings as an array: a string gives
 * one item, JSON null gives an empty array.
 */
public class StringOrArrayDeserializer implements JsonDeserializer<StringOrArray[]> {
    @Override
    public StringOrArray[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final List<StringOrArray> values = new ArrayList<>();
        if (json != null && json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                if (!element.isJsonNull()) {
                    values.add(new StringOrArray(element.getAsString()));
                }
            }
        } else if (json != null && !json.isJsonNull()) {
            values.add(new StringOrArray(json.getAsString()));
        }
        return values.toArray(new StringOrArray[0]);
    }
}
