/*
 * Pairs a promotion code with a validInStore value, which is a string rather than a boolean.
 */
package com.bralenor.ecommerce.order.models.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ValidPromotionDTO implements Serializable {
    private String code;
    private String validInStore;
}
