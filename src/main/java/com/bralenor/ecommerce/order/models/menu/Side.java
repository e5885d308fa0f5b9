package com.bralenor.ecommerce.order.models.menu;


import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Side extends MenuItem {
    /** How many of the side a variant comes with. */
    private int defaultQuantity;
}
