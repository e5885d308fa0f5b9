package com.bralenor.dinnerbell.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The member who joins a group: the name shown to the group and how the device is reached.
 */
@Getter
@Setter
public class DinnerBellMemberDTO {
    private String name;
    private String pushToken;
    private String advertisementId;
}
