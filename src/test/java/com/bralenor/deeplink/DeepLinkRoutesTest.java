/*
 * Feeds links to the shared DeepLinkManager through setup and checks which activity the pending
 * action for a screen type starts. run executes the action for one type on a bare Activity built
 * in setUp and returns the next intent that activity started, and screenOf reads that intent's
 * target class. Because the manager is a single shared instance, each test opens its own link
 * before running actions. The last test shows that running an action removes it and that an order
 * link with only a size parameter leaves nothing pending. The sign-in route goes further: it
 * points the SDK at a stub server and signs in until the login screen finishes.
 */
package com.bralenor.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bralenor.App;
import com.bralenor.SDKSetup;
import com.bralenor.activities.LoginActivity;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendServer;

/**
 * Each kind of link that the launch screen hands to DeepLinkManager, and the screen that its
 * pending actions open when the screen of their type runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRoutesTest {

    private static final String SITE = "https://order.pizza-shop.example";
    private static final String REWARDS = "extra/pizza.profile/fragment.name/rewards";
    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent that the pending action of this type opens from the screen that runs it. */
    private Intent run(int type) {
        // getAction returns null once its action has run, as the last test shows, so calling run a
        // second time for the same type throws.
        DeepLinkManager.getInstance().getAction(type).execute(screen);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void open(String link) {
        DeepLinkManager.getInstance().setup(Uri.parse(link));
    }

    private static String screenOf(Intent intent) {
        // The assertions compare this with full class names.
        return intent.getComponent().getShortClassName();
    }

    @Test
    public void aCouponLinkOffersTheCouponAndAddsItOnceTheOrderExists() {
        open(SITE + "/pages/order/?couponCode=9193");
        // Home shows the coupon offer as an alert, and accepting it starts MobilePushFlowActivity.
        // The coupon itself reaches CouponsActivity only later, as EXTRA_CODE, when the
        // create-order action runs.
        DeepLinkManager.getInstance().getAction(DeepLinkManager.TYPE_HOME).execute(screen);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.bralenor.activities.MobilePushFlowActivity", screenOf(shadowOf(screen).getNextStartedActivity()));

        Intent coupons = run(DeepLinkManager.TYPE_CREATE_ORDER);
        assertEquals("com.bralenor.coupon.activity.CouponsActivity", screenOf(coupons));
        assertEquals("9193", coupons.getStringExtra("EXTRA_CODE"));
    }

    @Test
    public void aLinkWithSeveralCouponsOffersTheFirstAndAddsTheLast() {
        // With couponCode1=9193, couponCode2=5010 and a storeId, the coupon-wizard action opens
        // order settings, create-order passes 5010 (the last code), and home's alert names 9193
        // (the first).
        open(SITE + "/pages/order/?couponCode1=9193&couponCode2=5010&storeId=7101");
        assertEquals("com.bralenor.ordersettings.activities.OrderSettingsActivity",
                screenOf(run(DeepLinkManager.TYPE_COUPON_WIZARD)));
        assertEquals("5010", run(DeepLinkManager.TYPE_CREATE_ORDER).getStringExtra("EXTRA_CODE"));
        DeepLinkManager.getInstance().getAction(DeepLinkManager.TYPE_HOME).execute(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(com.vallerel.R.string.deeplink_coupon_message, "9193"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aDeliveryLinkAsksForTheAddressThenTheOrderSettings() {
        open(SITE + "/pages/order/?ordtype=Delivery");
        // A delivery link takes two steps: splash opens the address screen, and a selected service
        // method then opens order settings.
        assertEquals("com.bralenor.StoreLocator.address.AddressActivity", screenOf(run(DeepLinkManager.TYPE_SPLASH)));
        assertEquals("com.bralenor.ordersettings.activities.OrderSettingsActivity",
                screenOf(run(DeepLinkManager.TYPE_SERVICE_METHOD_SELECTED)));
    }

    @Test
    public void aSignInLinkOpensSignInAndAfterItHome() throws Exception {
        open(SITE + "/pages/customer/#/customer/login/");
        Intent signIn = run(DeepLinkManager.TYPE_SPLASH);
        assertEquals("com.bralenor.activities.LoginActivity", screenOf(signIn));
        // The server is started only after the splash action, because only the login needs a back
        // end.
        BackendServer server = BackendServer.start();
        try {
            // The URL is stored under the same "prefs_power_url" key that the debug screen's list
            // preference uses. commit writes it synchronously, so the initialize call below can
            // read it.
            screen.getSharedPreferences("DebugPreferences", 0).edit().putString("prefs_power_url", server.baseUrl()).commit();
            SDKSetup.initialize(); // the launch screen: the SDK and the configuration
            App.getInstance().getSession().setApplicationConfiguration(new ApplicationConfiguration());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
            login.onLoginClicked("ana@example.com", "Secret-123");
            // Polls at most 100 rounds, each advancing the looper 100 ms and sleeping 20 ms of
            // real time, until the login screen finishes. The intent it started is read
            // afterwards.
            for (int wait = 0; wait < 100 && !login.isFinishing(); wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals("com.bralenor.loadingscreen.HomeActivity", screenOf(shadowOf(login).getNextStartedActivity()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theRewardsLinkEnrolsAfterSignIn() {
        open(SITE + "/rewards");
        assertEquals("com.bralenor.loadingscreen.HomeActivity", screenOf(run(DeepLinkManager.TYPE_SPLASH)));
        // The rewards link sends splash to home, and the post-login action then opens home with
        // REWARDS as its fragment-name extra.
        assertEquals(REWARDS, run(DeepLinkManager.TYPE_POST_LOGIN).getStringExtra("extra/pizza.profile/fragment.name"));
    }

    @Test
    public void aTrackerLinkTracksTheOrderOfItsPhoneNumber() {
        open(SITE + "/pages/tracker/?uph=5551234567");
        Intent tracker = run(DeepLinkManager.TYPE_SPLASH);
        assertEquals("com.bralenor.tracker.phonetracker.PhoneTrackerActivity", screenOf(tracker));
        assertEquals("5551234567", tracker.getStringExtra("phoneTracker.phone"));
    }

    @Test
    public void theOpenAppLinkOpensHome() {
        open(SITE + "/open-web-or-app/");
        assertEquals("com.bralenor.loadingscreen.HomeActivity", screenOf(run(DeepLinkManager.TYPE_HOME)));
    }

    @Test
    public void thePushPageLinksOpenTheNewsFeedTheCouponsAndTheLoyaltyPage() {
        // These push-page names are plain words rather than URLs. Each one is opened and its own
        // type run before the next one is opened.
        open("newsfeed");
        assertEquals("com.bralenor.news.activity.NewsFeedActivity", screenOf(run(DeepLinkManager.TYPE_NEWSFEED)));
        open("couponPage");
        assertEquals("com.bralenor.coupon.activity.CouponsActivity", screenOf(run(DeepLinkManager.TYPE_COUPON_PAGE)));
        open("rewardsUnenrolled");
        assertEquals(REWARDS, run(DeepLinkManager.TYPE_UNENROLLED).getStringExtra("extra/pizza.profile/fragment.name"));
        open("enrolledWithPoints");
        assertEquals(REWARDS, run(DeepLinkManager.TYPE_ENROLLED_WITH_POINTS).getStringExtra("extra/pizza.profile/fragment.name"));
        open("enrolledWithRewards");
        assertEquals(REWARDS, run(DeepLinkManager.TYPE_ENROLLED_WITH_REWARDS).getStringExtra("extra/pizza.profile/fragment.name"));
    }

    @Test
    public void aCategoryLinkOpensTheCategoryFlow() {
        open("app://open?categoryCode=Pizza");
        Intent flow = run(DeepLinkManager.TYPE_CATEGORY);
        assertEquals("com.bralenor.activities.HomeCategoryFlowActivity", screenOf(flow));
        // The link's categoryCode value comes through as the "category" extra.
        assertEquals("Pizza", flow.getStringExtra("category"));
    }

    @Test
    public void anActionRunsOnceAndAnUnknownLinkLeavesNoneToRun() {
        open(SITE + "/open-web-or-app/");
        run(DeepLinkManager.TYPE_HOME);
        // After running once, the home action is no longer pending.
        assertNull(DeepLinkManager.getInstance().getAction(DeepLinkManager.TYPE_HOME));
        open(SITE + "/pages/order/?size=large");
        assertFalse(DeepLinkManager.getInstance().containsPendingAction());
    }
}
