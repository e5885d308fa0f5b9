/*
 * Holds the code of one variant of an UpsellProduct.
 */
package com.bralenor.ecommerce.order.models.upsell;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpsellVariant implements Serializable {
    private String code;
}
