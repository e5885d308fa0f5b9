package com.bralenor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.bralenor.bandjumper.api.datasource.RetrofitPromoPresentationDataSource;
import com.bralenor.ccpa.model.datasource.api.RetrofitCustomerPrivacyDataSource;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.factory.DataSourceFactory;
import com.bralenor.factory.Factory;
import com.bralenor.loyalty.datasource.RetrofitPostOrderLoyaltyDataSource;
import com.bralenor.news.network.RetrofitCDNMobileDataSource;
import com.bralenor.utils.OAuthUtil;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;

import okhttp3.OkHttpClient;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.backend.BackendServer;

/**
 * The app pointed at the back-end replacement as the start leaves it: the debug screen's server
 * URLs, the SDK and the data sources that App sets up (the app reads its URLs once a process, so a
 * test hands each new server to them); a customer signs in through the app's customer manager.
 */
public final class BackendApp {
    private BackendApp() {
    }

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start();
        String base = server.baseUrl();
        App.getInstance().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE).edit()
                .putString("prefs_power_url", base).putString("prefs_api_server_url", base + "api/").commit();
        DominosSDK.initialize(DominosSDK.getConfiguration(), base);
        // the configuration that the launch screen loads (the screens refuse to start without one)
        App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
        // the device's network reaches the internet (the screens check it)
        ConnectivityManager manager = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), internet);
        OkHttpClient client = Factory.INSTANCE.getAppManager().getRetrofitHttpClient();
        DataSourceFactory.promoPresentationDataSource = new RetrofitPromoPresentationDataSource(base + "promo-presentation/", client);
        DataSourceFactory.customerPrivacyDataSource = new RetrofitCustomerPrivacyDataSource(base + "api/", client);
        DataSourceFactory.postOrderLoyaltyDataSource = new RetrofitPostOrderLoyaltyDataSource(base + "api/", client);
        DataSourceFactory.CDNMobileDataSource = new RetrofitCDNMobileDataSource(base, client);
        return server;
    }

    /** Signs the app's session in as the sign-in screen does. */
    public static void signIn(String email, String password) {
        String[] heard = new String[1];
        DominosSDK.getManagerFactory().getCustomerManager(App.getInstance().getSession())
                .login(OAuthUtil.createOAuthCredentialsRequest(email, password))
                .setCallback((CustomerLoginCallback) Proxy.newProxyInstance(CustomerLoginCallback.class.getClassLoader(),
                        new Class<?>[] {CustomerLoginCallback.class}, (proxy, method, args) -> heard[0] = method.getName()))
                .execute();
        assertEquals("onLoginSuccess", heard[0]);
    }

    /** Runs the main looper while the screens' background loads answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }
}
