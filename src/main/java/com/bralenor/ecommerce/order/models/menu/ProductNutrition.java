/*
 * Holds a product's calories as a string, not a number.
 */
package com.bralenor.ecommerce.order.models.menu;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProductNutrition implements Serializable {
    private String calories;
}
