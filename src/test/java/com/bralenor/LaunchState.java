package com.bralenor;

import android.content.Context;
import android.provider.Settings;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.helper.ConfigurationHelper;
import com.vallerel.R;

import java.io.IOException;

import stubs.backend.BackendServer;

/**
 * The state the launch screen leaves for the screens after it: the back-end replacement running,
 * the app's server setting (the debug screen's URL) and the SDK pointed at it, and the application
 * configuration (and the tips it names) loaded into the session, on a device with an id.
 */
public final class LaunchState {
    private LaunchState() {
    }

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start();
        App app = App.getInstance();
        // a device has an id (the analytics and the back end's headers send it); the host has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).edit()
                .putString("prefs_power_url", server.baseUrl()).commit();
        DominosSDK.initialize(DominosSDK.getConfiguration(), server.baseUrl());
        new ConfigurationHelper(app.getSession()).loadApplicationConfiguration();
        // and, as the launch screen does, the tip percentages its features name
        new ConfigurationHelper(app.getSession()).loadTipsInfoList(server.baseUrl() + "config/"
                + app.getSession().getApplicationConfiguration().getFeatures().get("tips"));
        return server;
    }
}
