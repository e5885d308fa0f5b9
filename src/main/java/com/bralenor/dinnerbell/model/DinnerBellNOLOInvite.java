package com.bralenor.dinnerbell.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An invitation to create a group for an order placed on the web site.
 */
@Getter
@Setter
public class DinnerBellNOLOInvite implements Serializable {
    private String orderKey;
    private String storeId;
    private String pulseOrderGuid;
}
