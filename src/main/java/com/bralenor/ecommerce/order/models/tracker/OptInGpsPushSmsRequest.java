package com.bralenor.ecommerce.order.models.tracker;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OptInGpsPushSmsRequest implements Serializable {
    private String orderId;
    private String pulseOrderGuid;
    private String storeId;
}
