package com.bralenor.android.sdk.core.models;

/**
 * Holds an integer configuration version code read and written through its getter and setter.
 */
public class ApplicationConfigVersion {

    private int configVersionCode;

    public int getConfigVersionCode() {
        return configVersionCode;
    }

    public void setConfigVersionCode(int configVersionCode) {
        this.configVersionCode = configVersionCode;
    }
}
