package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.menu.ProductNutrition;
import java.util.List;
import java.util.Map;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PricePlaceOrderDTO implements Serializable {
    private OrderDTO order;
    private String captcha;
    private List<String> mitigations;
    private Map<String,ProductNutrition> productNutritionMap;
    private int status;
}
