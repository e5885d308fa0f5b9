package com.bralenor.dinnerbell.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A dinner-bell group with its owner and members, the link that invites to it, and the
 * advertising id of the device that asked for it.
 */
@Getter
@Setter
public class DinnerBellCustomer {
    private String id;
    private String name;
    private Member owner;
    private List<Member> members;
    private String urlToJoinGroup;
    private String requestingMemberAdvId;

    @Getter
    @Setter
    public static class Member {
        private String memberId;
        private String name;
        private String customerId;
        private String advertisementId;
    }
}
