package com.bralenor.ecommerce.order.deserialization;

/**
 * A stream being deserialized could not be read.
 */
public class DeserializationException extends RuntimeException {
    public DeserializationException(Throwable cause) {
        super(cause);
    }
}
