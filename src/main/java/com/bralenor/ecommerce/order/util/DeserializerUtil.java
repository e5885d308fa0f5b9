package com.bralenor.ecommerce.order.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class DeserializerUtil {
    private DeserializerUtil() {
    }

    /**
     * The member's text, or null when it is missing or JSON null.
     */
    public static String getAsString(JsonObject object, String member) {
        JsonElement element = object == null ? null : object.get(member);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
