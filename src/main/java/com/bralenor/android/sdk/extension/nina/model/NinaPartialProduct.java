/*
 * Holds a product's variant, flavor, size and toppings error code as strings, with
 * Lombok-generated accessors; serializable.
 */
package com.bralenor.android.sdk.extension.nina.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NinaPartialProduct implements Serializable {
    /** The product's variant codes joined with ":". */
    private String variant;
    private String flavor;
    private String size;
    private String toppingsErrorCode;
}
