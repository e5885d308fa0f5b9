package com.bralenor.ecommerce.order.models.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * How many times a product line (by its key, the variant code) was ordered in the customer's past
 * orders.
 */
@Getter
@Setter
@AllArgsConstructor
public class ProductFrequency implements Serializable {
    private String productKey;
    private int frequency;
}
