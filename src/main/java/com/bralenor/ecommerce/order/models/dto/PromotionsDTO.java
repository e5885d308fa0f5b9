/*
 * Redeemable and valid promotion lists, keyed lower-case by field name unlike OrderDTO's keys.
 */
package com.bralenor.ecommerce.order.models.dto;

import java.util.List;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PromotionsDTO implements Serializable {
    private List<RedeemablePromotionDTO> redeemable;
    private List<ValidPromotionDTO> valid;
}
