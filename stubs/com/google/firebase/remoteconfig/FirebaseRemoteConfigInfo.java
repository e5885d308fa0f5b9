package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's fetch state (not served). */
public class FirebaseRemoteConfigInfo {
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;

    int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}
