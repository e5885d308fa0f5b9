// Stand-in for the LaunchDarkly Android client (not served on Maven Central). There is no flag
// server here: each environment's flags are the values that the app or a test sets with
// setFlagValue (environment "default" is the primary one, the others are the names of
// LDConfig's secondary mobile keys). Variations answer those values, or the fallback; identify
// records the user.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.LDUser;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.LDValueType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public final class LDClient {

    public static final String PRIMARY_ENVIRONMENT = "default";

    private static final Map<String, Map<String, LDValue>> flags = new ConcurrentHashMap<>();
    private static final Map<String, LDClient> clients = new ConcurrentHashMap<>();

    private final String environment;
    private volatile LDUser user;

    private LDClient(String environment, LDUser user) {
        this.environment = environment;
        this.user = user;
    }

    public static void setFlagValue(String environment, String flagKey, LDValue value) {
        flags.computeIfAbsent(environment, e -> new ConcurrentHashMap<>()).put(flagKey, value);
    }

    /**
     * Unlike the SDK's init, the future is already done and no flags are fetched; each call also
     * replaces every earlier client.
     */
    public static Future<LDClient> init(Application application, LDConfig config, LDUser user) {
        LDClient primary = new LDClient(PRIMARY_ENVIRONMENT, user);
        clients.clear();
        clients.put(PRIMARY_ENVIRONMENT, primary);
        for (String name : config.secondaryMobileKeys.keySet()) {
            clients.put(name, new LDClient(name, user));
        }
        return CompletableFuture.completedFuture(primary);
    }

    public static LDClient getForMobileKey(String keyName) {
        LDClient client = clients.get(keyName);
        if (client == null) {
            // The SDK throws its checked LaunchDarklyException here; this stub throws an unchecked
            // IllegalStateException.
            throw new IllegalStateException("No environment named " + keyName);
        }
        return client;
    }

    public Future<Void> identify(LDUser newUser) {
        for (LDClient client : clients.values()) {
            client.user = newUser;
        }
        return CompletableFuture.completedFuture(null);
    }

    public LDUser getUser() {
        return user;
    }

    private LDValue flag(String key) {
        Map<String, LDValue> values = flags.get(environment);
        LDValue value = values == null ? null : values.get(key);
        return value == null ? LDValue.ofNull() : value;
    }

    public Map<String, LDValue> allFlags() {
        Map<String, LDValue> values = flags.get(environment);
        return values == null ? new HashMap<>() : new HashMap<>(values);
    }

    public boolean boolVariation(String key, boolean fallback) {
        LDValue value = flag(key);
        return value.getType() == LDValueType.BOOLEAN ? value.booleanValue() : fallback;
    }

    /**
     * Unlike the SDK's intVariation, takes no fallback: a missing or non-number flag gives 0.
     */
    public int intVariation(String key) {
        LDValue value = flag(key);
        return value.isNumber() ? value.intValue() : 0;
    }

    public String stringVariation(String key) {
        LDValue value = flag(key);
        return value.getType() == LDValueType.STRING ? value.stringValue() : null;
    }

    public LDValue jsonValueVariation(String key, LDValue fallback) {
        LDValue value = flag(key);
        return value.isNull() ? fallback : value;
    }
}
