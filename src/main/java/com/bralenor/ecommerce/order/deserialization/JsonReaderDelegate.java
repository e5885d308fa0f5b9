/*
 * Wraps a Gson JsonReader so that each reading call turns its checked IOException into a
 * DeserializationException, which lets callers such as supplier lambdas read JSON without throws
 * clauses. Each method forwards to the reader method of the same name, except nextFloat, which
 * narrows a double.
 */
package com.bralenor.ecommerce.order.deserialization;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Provides a wrapper around {@link com.google.gson.stream.JsonReader} that wraps checked exceptions with an unchecked
 * 'DeserializationException'.
 */
public class JsonReaderDelegate {

    /**
     * Each method catches only IOException. Unchecked exceptions from the reader, such as one for
     * an unexpected next token, reach the caller unchanged.
     */
    private final JsonReader jsonReader;

    public JsonReaderDelegate(JsonReader jsonReader) {
        this.jsonReader = jsonReader;
        // Lenient mode is set on the wrapped reader itself, so it also applies to any other code
        // reading from that JsonReader. It accepts input such as unquoted names and single-quoted
        // strings.
        jsonReader.setLenient(true);
    }

    public void beginArray() {
        try {
            jsonReader.beginArray();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public void beginObject() {
        try {
            jsonReader.beginObject();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public void endArray() {
        try {
            jsonReader.endArray();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public void endObject() {
        try {
            jsonReader.endObject();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public boolean nextBoolean() {
        try {
            return jsonReader.nextBoolean();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public float nextFloat() {
        try {
            // Reads a double and narrows it to float, so precision beyond float is lost and
            // magnitudes above Float.MAX_VALUE become infinity.
            return (float) jsonReader.nextDouble();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public int nextInt() {
        try {
            // Gson throws NumberFormatException for a number that is not a whole int, such as 1.5,
            // and that exception passes through unwrapped.
            return jsonReader.nextInt();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public String nextName() {
        try {
            return jsonReader.nextName();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public String nextString() {
        try {
            // Gson also returns a number token here as its string text.
            return jsonReader.nextString();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public JsonToken peek() {
        try {
            // Reports the next token without consuming it, which the loops in DeserializationUtil
            // rely on.
            return jsonReader.peek();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }

    public void skipValue() {
        try {
            // Skips a whole value, including every nested element of an array or object.
            jsonReader.skipValue();
        } catch (IOException e) {
            throw new DeserializationException(e);
        }
    }
}
