package com.bralenor.ecommerce.order.models.order;

/**
 * The step of the app that sends an order call; sent in the DPZ-Source header.
 */
public enum DPZSource {
    PAYMENT_PAGE("PaymentPage"),
    PRICE_ORDER("PriceOrder"),
    UNKNOWN("");

    private final String name;

    DPZSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
