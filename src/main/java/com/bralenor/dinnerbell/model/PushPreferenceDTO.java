package com.bralenor.dinnerbell.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Whether the device (push token, advertising id) of a customer takes dinner-bell pushes.
 */
@Getter
@Setter
public class PushPreferenceDTO {
    public enum Status {
        OPT_IN,
        OPT_OUT
    }

    private String advertisementId;
    private String customerId;
    private String pushToken;
    private Status status;
}
