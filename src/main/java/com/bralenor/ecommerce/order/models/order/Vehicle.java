/*
 * Holds a vehicle's color, make, model and preferred location as strings, with no Gson key
 * mappings.
 */
package com.bralenor.ecommerce.order.models.order;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Vehicle implements Serializable {
    private String color;
    private String make;
    private String model;
    private String preferredLocation;
}
