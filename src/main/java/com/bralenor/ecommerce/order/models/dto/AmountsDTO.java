package com.bralenor.ecommerce.order.models.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AmountsDTO implements Serializable {
    private String adjustment;
    private String bottle;
    private String customer;
    private String discount;
    private String menu;
    private String net;
    private String surcharge;
    private String tax1;
    private String tax2;
    private String tax;
}
