package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ProductFrequency;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A customer's past orders, newest first, and their easy order (the one order saved for ordering
 * again in one step).
 */
@Getter
@Setter
public class HistoricalOrderList implements Serializable {
    @SerializedName("HistoricalOrders")
    private List<HistoricalOrder> historicalOrders = new ArrayList<>();
    @SerializedName("EasyOrder")
    private EasyOrder easyOrder;

    /**
     * Each product line of the past orders, by variant code, the first seen kept.
     */
    public Map<String, OrderProduct> getProducts() {
        final Map<String, OrderProduct> products = new LinkedHashMap<>();
        for (HistoricalOrder order : historicalOrders) {
            if (order.getProducts() != null) {
                for (OrderProduct product : order.getProducts()) {
                    if (!products.containsKey(product.getVariantCode())) {
                        products.put(product.getVariantCode(), product);
                    }
                }
            }
        }
        return products;
    }

    /**
     * How many times each variant was ordered (quantities added up), most ordered first; ties
     * keep the order the products were first seen in.
     */
    public List<ProductFrequency> getProductFrequencies() {
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (HistoricalOrder order : historicalOrders) {
            if (order.getProducts() != null) {
                for (OrderProduct product : order.getProducts()) {
                    final Integer count = counts.get(product.getVariantCode());
                    counts.put(product.getVariantCode(),
                            (count == null ? 0 : count) + Math.max(1, product.getQuantity()));
                }
            }
        }
        final List<ProductFrequency> frequencies = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            frequencies.add(new ProductFrequency(entry.getKey(), entry.getValue()));
        }
        Collections.sort(frequencies, (left, right) -> right.getFrequency() - left.getFrequency());
        return frequencies;
    }
}
