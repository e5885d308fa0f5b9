package com.bralenor.dinnerbell.model;

/**
 * A member's answer to the dinner bell: PENDING until the member answers, JOINED on joining the
 * group, then ATTENDING, LATE or DECLINE from the check-in.
 */
public enum MemberAttendance {
    PENDING,
    JOINED,
    ATTENDING,
    LATE,
    DECLINE
}
