/*
 * Holds a checkout message and a tracker message behind Lombok-generated getters and setters.
 */
package com.bralenor.android.sdk.core.models;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActivationCampaign implements Serializable {
    private Message checkout;
    private Message tracker;
}
