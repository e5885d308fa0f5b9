/*
 * Gson fills the two links from the JSON keys entryUrl and codeUrl; Lombok generates the
 * accessors, and the type is serializable.
 */
package com.bralenor.android.sdk.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A sweepstakes the app configuration announces.
 */
@Getter
@Setter
public class Sweepstakes implements Serializable {
    @SerializedName("entryUrl")
    private String entryUrl;
    @SerializedName("codeUrl")
    private String codeUrl;
}
