package com.google.firebase.remoteconfig;

/** Stand-in for one Firebase Remote Config value (not served): its text. */
public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}
