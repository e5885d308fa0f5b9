// Stand-in for the LaunchDarkly Android client's settings (the Android client is not served on
// Maven Central; its user and value types come from the served launchdarkly-java-sdk-common):
// the primary mobile key, and the secondary environments by name.
package com.launchdarkly.sdk.android;

import java.util.HashMap;
import java.util.Map;

public final class LDConfig {

    final String mobileKey;
    final Map<String, String> secondaryMobileKeys;

    private LDConfig(Builder builder) {
        mobileKey = builder.mobileKey;
        secondaryMobileKeys = new HashMap<>(builder.secondaryMobileKeys);
    }

    public static final class Builder {
        private String mobileKey;
        private final Map<String, String> secondaryMobileKeys = new HashMap<>();

        public Builder mobileKey(String key) {
            mobileKey = key;
            return this;
        }

        public Builder secondaryMobileKeys(Map<String, String> keys) {
            secondaryMobileKeys.putAll(keys);
            return this;
        }

        public LDConfig build() {
            return new LDConfig(this);
        }
    }
}
