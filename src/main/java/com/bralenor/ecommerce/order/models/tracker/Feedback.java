package com.bralenor.ecommerce.order.models.tracker;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A customer's answers about a tracked order: the store, the order and each question's rating.
 */
@Getter
@Setter
public class Feedback implements Serializable {
    private String storeId;
    private String orderId;
    private Map<String, Integer> ratings;
}
