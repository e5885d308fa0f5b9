package com.bralenor.ecommerce.order.models.customer;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderForSurvey implements Serializable {
    private String id;
}
