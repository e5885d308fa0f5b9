package com.bralenor.ecommerce.order.models.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatusItem implements Serializable {
    private String code;
    private String field;
    private String pulseCode;
    private String pulseText;
}
