/*
 * A map position as two doubles; equality needs both to match exactly.
 */
package com.bralenor.ecommerce.order.models.customer;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode
@Getter
@Setter
public class Coordinates implements Serializable {
    private double latitude;
    private double longitude;
}
