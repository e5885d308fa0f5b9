/*
 * Static helpers that build lists, arrays and string-keyed maps from a JsonReaderDelegate, using a
 * Supplier that reads one value at the reader's current position. Each helper handles the array or
 * object tokens itself and calls the supplier once per element, so the supplier must consume
 * exactly one value per call.
 */
package com.bralenor.ecommerce.order.deserialization;

import com.google.gson.stream.JsonToken;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class DeserializationUtil {

    /**
     * The filter that keeps every item.
     */
    public static boolean acceptAll(Object item) {
        return true;
    }

    public static <T> List<T> deserializeList(JsonReaderDelegate jsonReader, Supplier<T> deserializer) {
        return deserializeList(jsonReader, deserializer, item -> true);
    }

    public static <T> List<T> deserializeList(JsonReaderDelegate jsonReader, Supplier<T> deserializer,
                                              Predicate<T> typeFilter) {
        final List<T> list = new ArrayList<>();
        // Peeks without consuming. A non-array value is read as a one-item list, so "x" and ["x"]
        // both yield a list with one element.
        if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
            jsonReader.beginArray();
            while (jsonReader.peek() != JsonToken.END_ARRAY) {
                // The supplier runs before the filter, so rejected items are still consumed. With
                // elements 1, 2, 3 and an even-only filter, all three are read and the list holds
                // only 2.
                addToListWithFilter(deserializer, typeFilter, list);
            }
            jsonReader.endArray();
        } else {
            // allow deserialization from single item
            addToListWithFilter(deserializer, typeFilter, list);
        }
        return list;
    }

    private static <T> void addToListWithFilter(Supplier<T> deserializer, Predicate<T> typeFilter, List<T> list) {
        final T item = deserializer.get();
        if (typeFilter.test(item)) {
            list.add(item);
        }
    }

    /**
     * Applies no filter, so every item read ends up in the array.
     */
    public static <T> T[] deserializeArray(JsonReaderDelegate jsonReader, Supplier<T> deserializer, Class<T> type) {
        return toArray(deserializeList(jsonReader, deserializer), type);
    }

    public static <T> Map<String, T> deserializeMap(JsonReaderDelegate jsonReader, Supplier<T> deserializer) {
        final Map<String, T> map = new HashMap<>();
        jsonReader.beginObject();
        while (jsonReader.peek() != JsonToken.END_OBJECT) {
            // A repeated key replaces the earlier value because HashMap.put overwrites, so
            // {"a":1,"a":2} gives a mapped to 2.
            map.put(jsonReader.nextName(), deserializer.get());
        }
        jsonReader.endObject();
        return map;
    }

    public static <T> Map<String, Map<String, T>> deserializeNestedMap(JsonReaderDelegate jsonReader,
                                                                       Supplier<T> deserializer) {
        // The inner supplier reads each value as a map from the same reader, so {"a":{"x":1}}
        // yields a mapped to {x mapped to 1}.
        return DeserializationUtil.deserializeMap(jsonReader, () -> deserializeMap(jsonReader, deserializer));
    }

    private static <T> T[] toArray(List<? extends T> list, Class<T> type) {
        // A zero-length array of the element type lets toArray allocate a correctly typed array of
        // the list's size, such as String[3] for three strings.
        return list.toArray((T[]) Array.newInstance(type, 0));
    }
}
