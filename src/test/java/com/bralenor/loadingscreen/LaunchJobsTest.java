package com.bralenor.loadingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralenor.App;
import com.bralenor.activities.MobilePushFlowActivity;
import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.spring.SpringOAuthDataSource;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.mobilepush.MobilePushManager;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.utils.OAuthUtil;
import com.vallerel.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.web.client.RestTemplate;

import stubs.backend.BackendServer;

/**
 * The app's start, as the manifest joins it: the launcher's intent opens the launch screen, which
 * loads the app data from the back-end replacement and routes on. The app reads its server URLs
 * once a process (FlavorConsts), so these tests run in a sandbox of their own (native graphics,
 * as the start command) with one back end for the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchJobsTest {

    private static final String LAUNCH_SCREEN = "com.bralenor.loadingscreen.InitialLaunchActivity";
    private static final long LAUNCH_TIMEOUT_MS = 30_000;

    private static BackendServer server;

    @BeforeClass
    public static void startBackEnd() throws IOException {
        server = BackendServer.start();
        StartApp.Host.baseUrl = server.baseUrl();
    }

    @AfterClass
    public static void stopBackEnd() {
        server.stop();
    }

    @Test
    public void theLauncherAndTheShopsLinksOpenTheLaunchScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        Intent launcher = packageManager.getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LAUNCH_SCREEN, launcher.getComponent().getClassName());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://order.pizza-shop.example/pages/order/?couponCode=9193"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LAUNCH_SCREEN, packageManager.resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void withTheNetworkUpTheAppDataLoadsAndTheHomeScreenShows() throws Exception {
        App.getInstance().getSession().setApplicationConfiguration(null); // as in a new process
        Intent next = StartApp.settle(StartApp.launch(launcher()), null, LAUNCH_TIMEOUT_MS);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(App.getInstance().getSession().getApplicationConfiguration().isOrderingEnabled());
        Activity home = StartApp.launch(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.fragment_new_home_button_carryout).isShown());
        assertTrue(home.findViewById(R.id.fragment_new_home_button_delivery).isShown());
    }

    @Test
    public void withNoNetworkTheAlertsButtonClosesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity launch = StartApp.launch(launcher());
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.network_not_found),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withoutTheConfigurationTheHomeScreenTellsTheStoreIsUnavailable() throws Exception {
        App.getInstance().getSession().setApplicationConfiguration(null); // as in a new process
        ConfigProvider.setRootURL("http://localhost:1/");
        Intent next = StartApp.settle(StartApp.launch(launcher()), null, LAUNCH_TIMEOUT_MS);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(HomeActivity.STORE_UNAVAILABLE, false));
    }

    @Test
    public void aLinkNamingTheCouponsOpensTheOrderChoiceBeforeThem() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://order.pizza-shop.example/?nav_app=coupons"))
                .setClassName(RuntimeEnvironment.getApplication(), LAUNCH_SCREEN);
        Intent next = StartApp.settle(StartApp.launch(link), null, LAUNCH_TIMEOUT_MS);

        assertEquals(MobilePushFlowActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MobilePushManager.Companion.getInstance().containsAction("coupons"));
        Activity choice = StartApp.launch(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(choice.findViewById(R.id.home_coupon_sm_button_carryout).isShown());
    }

    @Test
    public void aRememberedCustomersRecentOrderOpensTheTracker() throws Exception {
        OAuthToken token = new SpringOAuthDataSource(new RestTemplate(), server.baseUrl() + "as/").getOAuthToken(
                new OAuthCredentialsRequest("app", "ana@example.com", "Secret-123", Collections.singletonList("customer")),
                Market.MEXICO, null);
        post("power/place-order", "{\"Order\": {\"StoreID\": \"7101\", \"CustomerID\": \"C1001\", \"ServiceMethod\": \"Carryout\","
                + " \"Products\": [{\"Code\": \"12SCPEP\", \"Qty\": 1}]}}", token.getAccessToken());
        OAuthUtil.setRefreshOAuthToken(token);

        Intent next = StartApp.settle(StartApp.launch(launcher()), null, LAUNCH_TIMEOUT_MS);

        assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
        Activity tracker = StartApp.launch(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.findViewById(R.id.tracker_osv).isShown());
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static void post(String path, String json, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
