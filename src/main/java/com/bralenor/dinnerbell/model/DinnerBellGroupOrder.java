package com.bralenor.dinnerbell.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A placed order that a group's owner shares with the group: its status and each member's
 * attendance.
 */
@Getter
@Setter
public class DinnerBellGroupOrder {
    private String id;
    private String customerGroupId;
    private String customerGroupName;
    private String customerId;
    private String orderKey;
    private String storeNumber;
    private String pulseOrderGuid;
    private OrderStatus status;
    private List<OrderAttendance> orderAttendance;
    private String requestingMemberAdvId;

    @Getter
    @Setter
    public static class OrderAttendance {
        private String groupMemberName;
        private boolean owner;
        private String advertisementId;
        private MemberAttendance attendanceStatus;
    }
}
