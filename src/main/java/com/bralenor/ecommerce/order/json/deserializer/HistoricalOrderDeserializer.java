package com.bralenor.ecommerce.order.json.deserializer;

import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Reads an entry of a customer's order history, {"Order": {...}, "PlacedAt": "..."}, as the
 * order it holds with the time it was placed; an entry without "Order" is read as the order itself.
 */
public class HistoricalOrderDeserializer implements JsonDeserializer<HistoricalOrder> {
    private final Gson orderGson;

    public HistoricalOrderDeserializer(Gson orderGson) {
        this.orderGson = orderGson;
    }

    @Override
    public HistoricalOrder deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final JsonObject entry = json.getAsJsonObject();
        final JsonObject order = entry.has("Order") ? entry.getAsJsonObject("Order") : entry;
        final HistoricalOrder historicalOrder = orderGson.fromJson(order, HistoricalOrder.class);
        if (entry.has("PlacedAt") && !entry.get("PlacedAt").isJsonNull()) {
            historicalOrder.setPlaceOrderTime(entry.get("PlacedAt").getAsString());
        }
        return historicalOrder;
    }
}
