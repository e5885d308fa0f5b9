/*
 * Turns a JSON payment object into a Payment by passing it, with a list of cards, to
 * PaymentFactory.getPayment, which picks the subclass. The no-argument constructor supplies an
 * empty card list.
 */
package com.bralenor.ecommerce.order.json.deserializer;

import com.bralenor.ecommerce.order.models.payment.Card;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentFactory;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Reads a payment of a past order as the subclass its "Type" names (see PaymentFactory).
 */
public class PaymentDeserializer implements JsonDeserializer<Payment> {
    /**
     * Stored as given, not copied. Passed to the factory on every deserialize call.
     */
    private final List<Card> cards;

    public PaymentDeserializer() {
        // Collections.emptyList is immutable, so the factory gets no cards from this instance.
        this(Collections.<Card>emptyList());
    }

    public PaymentDeserializer(List<Card> cards) {
        this.cards = cards;
    }

    @Override
    public Payment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
        // object, so a string or array payment fails here.
        return PaymentFactory.getPayment(json.getAsJsonObject(), cards);
    }
}
