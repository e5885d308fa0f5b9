/*
 * Pairs a list of ProductFrequency entries with OrderProduct objects keyed by string. Lombok
 * supplies an empty constructor and one taking productFrequencies then products.
 */
package com.bralenor.ecommerce.order.models.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class HistoricalProducts implements Serializable {

    @Expose(serialize = false, deserialize = false)
    private List<ProductFrequency> productFrequencies;
    @Expose(serialize = false, deserialize = false)
    private Map<String, OrderProduct> products;
}
