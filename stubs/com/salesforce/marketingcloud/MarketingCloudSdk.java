// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central). After init, the
// SDK is ready: requestSdk hands it to the listener at once (before init, the listener waits and is
// called by init). Its push module takes the push messages that the app hands it and posts them as
// notifications through the configured builder; it keeps the push token, the push switch and the
// contact's tags and attributes on this device only.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;

import java.util.ArrayList;
import java.util.List;

public final class MarketingCloudSdk implements PushModuleInterface {

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    private final PushMessageManager pushMessageManager;
    private final RegistrationManager registrationManager = new RegistrationManager();

    private MarketingCloudSdk(Context context, MarketingCloudConfig config) {
        pushMessageManager = new PushMessageManager(context.getApplicationContext(),
                config.notificationOptions, config.urlHandler);
    }

    public static void init(Context context, MarketingCloudConfig config) {
        List<WhenReadyListener> listeners;
        synchronized (MarketingCloudSdk.class) {
            instance = new MarketingCloudSdk(context, config);
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (WhenReadyListener listener : listeners) {
            listener.ready(instance);
        }
    }

    public static void requestSdk(WhenReadyListener listener) {
        MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            sdk = instance;
            if (sdk == null) {
                waiting.add(listener);
                return;
            }
        }
        listener.ready(sdk);
    }

    public static boolean isReady() {
        return instance != null;
    }

    @Override
    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    @Override
    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }
}
