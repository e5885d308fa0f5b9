package com.bralenor.ecommerce.order.json.deserializer;

import com.bralenor.ecommerce.order.error.ErrorType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Reads the error answer of a card call, an object whose "code" names the error (or that code as
 * a plain string), as an ErrorType; a code it doesn't know gives UNKNOWN.
 */
public class ErrorTypeDeserializer implements JsonDeserializer<ErrorType> {
    @Override
    public ErrorType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonElement code = json;
        if (json.isJsonObject()) {
            final JsonObject object = json.getAsJsonObject();
            code = object.has("code") ? object.get("code") : object.get("Code");
        }
        if (code == null || code.isJsonNull()) {
            return ErrorType.UNKNOWN;
        }
        return ErrorType.fromCode(code.getAsString());
    }
}
