package com.bralenor.dinnerbell.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An invitation to create a group for the order that the tracker shows, with the phone number it
 * was tracked by.
 */
@Getter
@Setter
public class DinnerBellTrackerInvite implements Serializable {
    private String orderKey;
    private String storeId;
    private String pulseOrderGuid;
    private String phoneTrackNumber;
}
