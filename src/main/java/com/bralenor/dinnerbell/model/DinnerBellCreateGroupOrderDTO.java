package com.bralenor.dinnerbell.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Shares a placed order (its key, store and pulse guid) with a customer group.
 */
@Getter
@Setter
public class DinnerBellCreateGroupOrderDTO {
    private String orderKey;
    private String storeNumber;
    private String pulseOrderGuid;
    private String customerGroupId;
}
