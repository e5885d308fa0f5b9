package com.bralenor.ecommerce.order.models.tracker;

public enum DeliveryStatus {
}
