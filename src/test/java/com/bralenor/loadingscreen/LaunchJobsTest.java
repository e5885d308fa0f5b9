/*
 * Drives the app's start in Robolectric against one local BackendServer shared by the whole class.
 * Each test launches the manifest's launcher intent, or a view link, through StartApp.launch.
 * StartApp.settle then runs the main looper until the current screen starts another activity, and
 * the test asserts which screen comes next and what it shows. StartApp.Host reads the static base
 * URL when each test's application is created, so startBackEnd must set it first. Some tests first
 * fetch an OAuth token or place an order on the back end so that the launch routes to the tracker
 * or a remembered customer's flow.
 */
package com.bralenor.loadingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralenor.App;
import com.bralenor.activities.CreateProfileActivity;
import com.bralenor.activities.LoginActivity;
import com.bralenor.activities.MobilePushFlowActivity;
import com.bralenor.activities.StoreLocatorPickUpActivity;
import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.config.PreferenceActivity;
import com.bralenor.config.PreferenceFragment;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.spring.SpringOAuthDataSource;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.mobilepush.MobilePushManager;
import com.bralenor.newstorelocator.NewOrderTimingActivity;
import com.bralenor.tracker.main.TrackerActivity;
import com.bralenor.tracker.phonetracker.PhoneTrackerActivity;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.views.PasswordFieldView;
import com.google.android.material.navigation.NavigationView;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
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

    /**
     * Held as a class name string and compared with resolved components; setClassName also uses it
     * to aim link intents straight at the launch screen.
     */
    private static final String LAUNCH_SCREEN = "com.bralenor.loadingscreen.InitialLaunchActivity";
    /**
     * Equal to StartApp's launch timeout, so settle prints its "did not route on" note when a
     * launch here runs out of time.
     */
    private static final long LAUNCH_TIMEOUT_MS = 30_000;

    /**
     * Static so the class-level setup and teardown and the static helpers all reach the same
     * server.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackEnd() throws IOException {
        // The server must be running, and its base URL stored, before any test's application is
        // created, because Host.onCreate writes that URL into the debug preferences.
        server = BackendServer.start();
        StartApp.Host.baseUrl = server.baseUrl();
    }

    @AfterClass
    public static void stopBackEnd() {
        // Stopped once after the last test; each test runs against the same server state.
        server.stop();
    }

    /**
     * Checks the manifest's intent filters: both the MAIN/LAUNCHER intent and a browsable https
     * link to the order pages must resolve to the launch screen.
     */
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
        // Clearing the configuration forces the launch screen to load it from the back end instead
        // of reusing one left by an earlier test in the same process.
        App.getInstance().getSession().setApplicationConfiguration(null); // as in a new process
        // If the launch screen never starts another activity, settle returns null and the next
        // assertion fails with a NullPointerException.
        Intent next = StartApp.settle(StartApp.launch(launcher()), null, LAUNCH_TIMEOUT_MS);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Ordering is enabled only if the configuration came back from the back end.
        assertTrue(App.getInstance().getSession().getApplicationConfiguration().isOrderingEnabled());
        Activity home = StartApp.launch(next);
        // Lets the home fragments attach and lay out, so isShown reflects the real state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.fragment_new_home_button_carryout).isShown());
        assertTrue(home.findViewById(R.id.fragment_new_home_button_delivery).isShown());
    }

    @Test
    public void withNoNetworkTheAlertsButtonClosesTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network info, the launch screen sees the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity launch = StartApp.launch(launcher());
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.network_not_found),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The neutral button is the alert's only action; after the looper runs, the launch
        // activity must be finishing.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
    }

    @Test
    public void withoutTheConfigurationTheHomeScreenTellsTheStoreIsUnavailable() throws Exception {
        App.getInstance().getSession().setApplicationConfiguration(null); // as in a new process
        // Points the SDK's root URL at port 1 on this host, so the configuration request is
        // expected to fail and the launch must still route to home.
        ConfigProvider.setRootURL("http://localhost:1/");
        Intent next = StartApp.settle(StartApp.launch(launcher()), null, LAUNCH_TIMEOUT_MS);

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(HomeActivity.STORE_UNAVAILABLE, false));
    }

    @Test
    public void aLinkNamingTheCouponsOpensTheOrderChoiceBeforeThem() throws Exception {
        // Aimed at the launch screen by class name rather than resolved, so only the nav_app
        // parameter decides where the launch routes.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://order.pizza-shop.example/?nav_app=coupons"))
                .setClassName(RuntimeEnvironment.getApplication(), LAUNCH_SCREEN);
        Intent next = StartApp.settle(StartApp.launch(link), null, LAUNCH_TIMEOUT_MS);

        assertEquals(MobilePushFlowActivity.class.getName(), next.getComponent().getClassName());
        // The coupons action must be queued on the push manager singleton for the order-choice
        // screen to act on.
        assertTrue(MobilePushManager.Companion.getInstance().containsAction("coupons"));
        Activity choice = StartApp.launch(next);
        shadowOf(Looper.getMainLooper()).idle();
        View carryout = choice.findViewById(R.id.home_coupon_sm_button_carryout);
        assertTrue(carryout.isShown());
        assertEquals(choice.getString(R.string.start_carryout), ((TextView) carryout.findViewById(R.id.home_red_cta_text)).getText().toString());
    }

    @Test
    public void aRememberedCustomersRecentOrderOpensTheTracker() throws Exception {
        // Gets a real token from the back end's authorization path with the sample customer's
        // credentials, so the following order is placed as that customer.
        OAuthToken token = new SpringOAuthDataSource(new RestTemplate(), server.baseUrl() + "as/").getOAuthToken(
                new OAuthCredentialsRequest("app", "ana@example.com", "Secret-123", Collections.singletonList("customer")),
                Market.MEXICO, null);
        // Places a carryout order for customer C1001 at store 7101; post fails the test unless the
        // back end answers 200.
        post("power/place-order", "{\"Order\": {\"StoreID\": \"7101\", \"CustomerID\": \"C1001\", \"ServiceMethod\": \"Carryout\","
                + " \"Products\": [{\"Code\": \"12SCPEP\", \"Qty\": 1}]}}", token.getAccessToken());
        // Storing the refresh token makes the next launch treat the customer as remembered, and
        // the recent order should then send it to the tracker.
        OAuthUtil.setRefreshOAuthToken(token);

        Intent next = StartApp.settle(StartApp.launch(launcher()), null, LAUNCH_TIMEOUT_MS);

        assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
        Activity tracker = StartApp.launch(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.findViewById(R.id.tracker_osv).isShown());
    }

    @Test
    public void homesCarryoutOpensTheStoresToPickUpFrom() throws Exception {
        Activity home = home().get();
        home.findViewById(R.id.fragment_new_home_button_carryout).performClick();

        // Only home's next started activity is watched, with 5 seconds of wall time for the store
        // locator to open.
        Intent next = StartApp.settle(home, null, 5_000);
        assertEquals(StoreLocatorPickUpActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRememberedCustomersDeliveryButtonStartsADeliveryOrderAsTheirLastOrderWas() throws Exception {
        // Signs the customer in as remembered before home is built, so the previous-order delivery
        // button has an order to repeat.
        OAuthUtil.setRefreshOAuthToken(new SpringOAuthDataSource(new RestTemplate(), server.baseUrl() + "as/").getOAuthToken(
                new OAuthCredentialsRequest("app", "ana@example.com", "Secret-123", Collections.singletonList("customer")),
                Market.MEXICO, null));
        Activity home = home().get();
        home.findViewById(R.id.button_delivery_previous_order).performClick();

        // The dialog already showing is passed as the one to ignore, so settle stops only on a new
        // dialog or a started activity, not on the existing dialog.
        Intent next = StartApp.settle(home, ShadowDialog.getLatestDialog(), 10_000);
        assertEquals(NewOrderTimingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homesContactlessButtonAndTheDrawersLegalEntryShowTheBackEndsPages() throws Exception {
        Activity home = home().get();
        home.findViewById(R.id.contactless_service_info_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the following call sees the
        // legal page's intent, not the contactless one.
        assertShowsPage(shadowOf(home).getNextStartedActivity(), "pages/contactless/");

        NavigationView drawer = home.findViewById(R.id.activity_home_navigation_menu);
        // Triggers the drawer entry directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_legal, 0);
        assertShowsPage(shadowOf(home).getNextStartedActivity(), "pages/legal/");
    }

    @Test
    public void theDrawersTrackerEntryAndTheTrackerLinkOpenThePhoneTracker() throws Exception {
        Activity home = home().get();
        ((NavigationView) home.findViewById(R.id.activity_home_navigation_menu)).getMenu().performIdentifierAction(R.id.nav_tracker, 0);
        // Reads the intent the tracker entry started; it is checked by component only, not
        // launched.
        assertEquals(PhoneTrackerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A tracker link carrying a phone number, sent straight to the launch screen, must route
        // to the same phone tracker.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://order.pizza-shop.example/pages/tracker/?uph=5512345678"))
                .setClassName(RuntimeEnvironment.getApplication(), LAUNCH_SCREEN);
        Intent next = StartApp.settle(StartApp.launch(link), null, LAUNCH_TIMEOUT_MS);
        assertEquals(PhoneTrackerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theHomeLogoOpensTheDebugScreenWhoseServerChoiceRestartsAGuestAgainstThatServer() throws Exception {
        // A second server stands for another environment picked on the debug screen; the class's
        // server keeps running alongside it.
        BackendServer chosen = BackendServer.start();
        Activity home = home().get();
        // A long press on the toolbar logo is expected to start the debug preferences screen.
        home.findViewById(R.id.activity_home_iv_toolbar_logo).performLongClick();
        PreferenceActivity debug = (PreferenceActivity) StartApp.launch(shadowOf(home).getNextStartedActivity());
        // The debug screen's preferences are held by a PreferenceFragment inside the settings
        // container.
        PreferenceFragment fragment = (PreferenceFragment) debug.getFragmentManager().findFragmentById(R.id.settings_fl_child_container);
        ListPreference power = (ListPreference) fragment.findPreference("prefs_power_url");
        // Calls the change listener as a tap on a list entry would, and keeps the value only if
        // the listener accepts it.
        if (power.getOnPreferenceChangeListener().onPreferenceChange(power, chosen.baseUrl())) { // a tapped entry
            power.setValue(chosen.baseUrl());
        }
        // A tap on the save-local-config preference is expected to restart the app at the launch
        // screen.
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(),
                fragment.findPreference(debug.getString(R.string.prefs_key_save_local_config)));

        // Settle watches the debug screen, which must start the launch screen within 10 seconds.
        Intent restart = StartApp.settle(debug, null, 10_000);
        assertEquals(LAUNCH_SCREEN, restart.getComponent().getClassName());
        chosen.stop(); // the SDK now calls the chosen server, and no other
        // With the chosen server stopped, a carryout order for store 7101 is expected to end with
        // a non-zero status, which shows the SDK is not falling back to the class's running
        // server.
        assertNotEquals(0, DominosSDK.getManagerFactory().getOrderManager(App.getInstance().getSession())
                .createOrderForCarryout("7101").getStatus());
    }

    @Test
    public void theSignInScreensCreateProfileOpensTheProfileForm() throws Exception {
        Activity home = home().get();
        home.findViewById(R.id.fragment_new_home_button_sign_in).performClick();
        // The sign-in button's intent is launched as a full activity so its own buttons can be
        // tapped.
        Activity signIn = StartApp.launch(shadowOf(home).getNextStartedActivity());

        signIn.findViewById(R.id.login_create_profile_button).performClick();
        assertEquals(CreateProfileActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInFromHomeRefusesAWrongPasswordThenHomeTracksTheCustomersRecentDelivery() throws Exception {
        OAuthToken token = new SpringOAuthDataSource(new RestTemplate(), server.baseUrl() + "as/").getOAuthToken(
                new OAuthCredentialsRequest("app", "ana@example.com", "Secret-123", Collections.singletonList("customer")),
                Market.MEXICO, null);
        // Places a delivery order for the customer, which home should find after sign-in and route
        // to the tracker.
        post("power/place-order", "{\"Order\": {\"StoreID\": \"7101\", \"CustomerID\": \"C1001\", \"ServiceMethod\": \"Delivery\","
                + " \"Products\": [{\"Code\": \"12SCPEP\", \"Qty\": 1}]}}", token.getAccessToken());
        ActivityController<HomeActivity> home = home();
        home.get().findViewById(R.id.fragment_new_home_button_sign_in).performClick();
        // The request intent is kept so the sign-in result can later be delivered against it.
        Intent request = shadowOf(home.get()).getNextStartedActivity();
        // Pauses and stops home as Android would while the sign-in screen covers it.
        home.pause().stop();
        LoginActivity signIn = (LoginActivity) StartApp.launch(request);

        signIn(signIn, "ana@example.com", "wrong-1");
        // A wrong password must show the failure toast and leave the sign-in screen open.
        assertEquals(signIn.getString(R.string.login_failed_message), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        signIn(signIn, "ana@example.com", "Secret-123");
        assertTrue(signIn.isFinishing());

        home.restart(); // home again, its sign-in answered; its service method is the last order's delivery
        // Hands home the sign-in screen's result code and data, as the system does when the screen
        // finishes.
        shadowOf(home.get()).receiveResult(request, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        home.resume();
        // The dialog showing before resume is excluded, so only a new dialog or a started activity
        // ends the wait.
        Intent next = StartApp.settle(home.get(), ShadowDialog.getLatestDialog(), 10_000);
        assertEquals(TrackerActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Uses an ActivityController rather than StartApp.launch so callers can pause, stop, restart
     * and resume home themselves.
     */
    private static ActivityController<HomeActivity> home() throws Exception {
        Intent next = StartApp.settle(StartApp.launch(launcher()), null, LAUNCH_TIMEOUT_MS);
        // setup runs the create, start and resume steps, and the looper idle after it lets home's
        // fragments and their requests finish.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void assertShowsPage(Intent intent, String page) throws Exception {
        Activity web = StartApp.launch(intent);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = shadowOf((WebView) web.findViewById(R.id.infoWebView)).getLastLoadedUrl();
        // The URL shown is passed as the failure message, so a wrong page is reported by its
        // address.
        assertTrue(shown, shown.startsWith(server.baseUrl() + page));
    }

    /** Types the e-mail and password on the sign-in screen and taps [Sign in]; waits for the answer. */
    private static void signIn(LoginActivity signIn, String email, String password) throws InterruptedException {
        // Clears earlier toasts; otherwise an old toast would end the wait below at once.
        ShadowToast.reset();
        ((EditText) signIn.findViewById(R.id.login_email_entry)).setText(email);
        ((PasswordFieldView) signIn.findViewById(R.id.login_view_password)).setPassword(password);
        signIn.findViewById(R.id.login_sign_in_button).performClick();
        // Waits at most 100 rounds, each advancing the looper clock by 100 ms and sleeping 20 ms
        // of real time: about 10 s of looper time and at least 2 s of wall time. It stops early
        // once the screen finishes or any toast appears.
        for (int wait = 0; wait < 100 && !signIn.isFinishing() && ShadowToast.getLatestToast() == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Resolved the same way the system launcher would start the app.
     */
    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Posts straight to the back end with a bearer token, outside the app, to set up server state
     * before a launch.
     */
    private static void post(String path, String json, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        // The stream is closed before the response code is read, so the whole body is sent first.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Only the status is checked; the response body is never read.
        assertEquals(200, connection.getResponseCode());
    }
}
