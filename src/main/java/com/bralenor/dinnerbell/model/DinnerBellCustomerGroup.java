package com.bralenor.dinnerbell.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One group of the customer's group list: whether the customer owns it or is a member.
 */
@Getter
@Setter
public class DinnerBellCustomerGroup {
    private String groupId;
    private String groupName;
    private boolean owner;
}
