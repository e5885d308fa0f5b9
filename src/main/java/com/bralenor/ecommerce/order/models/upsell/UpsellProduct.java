/*
 * Holds an upsell product's codes, its exclusion text and a string-keyed map of variants.
 */
package com.bralenor.ecommerce.order.models.upsell;

import java.util.Map;

import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpsellProduct implements Serializable {
    private List<String> codes;
    /**
     * One string, unlike the list in UpsellData.
     */
    private String excludedBy;
    private Map<String, UpsellVariant> variants;
}
