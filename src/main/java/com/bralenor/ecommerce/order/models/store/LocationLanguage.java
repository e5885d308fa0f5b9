/*
 * Gson fills this from JSON, and Lombok generates its getter and setter.
 */
package com.bralenor.ecommerce.order.models.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Store texts in one language.
 */
@Getter
@Setter
public class LocationLanguage implements Serializable {
    /**
     * Gson reads this from the capitalised JSON member, and an absent member leaves it null.
     */
    @SerializedName("CarsideParkingInstruction")
    private String carsideParkingInstruction;
}
