/*
 * Carries three links, for donating, signing up and a video, with Lombok-generated accessors.
 */
package com.bralenor.android.sdk.core.models.features;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StJudeFeature implements Serializable {
    private String donateLink;
    private String signUpLink;
    private String videoLink;
}
