package com.bralenor.dinnerbell.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An invitation to join a group, from its owner.
 */
@Getter
@Setter
public class DinnerBellMemberInvite implements Serializable {
    private String groupId;
    private String groupName;
    private String ownerName;
}
