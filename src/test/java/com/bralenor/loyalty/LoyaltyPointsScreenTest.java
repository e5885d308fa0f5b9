/*
 * Checks the profile's points screen against the back-end stub. setUp loads the session's
 * configuration and copies its two loyalty switches into the SDK configuration, as the launch
 * would. Each test signs a customer in through BackendApp, opens the profile and its points entry
 * with openMyPoints, reads the point labels with text, and acts on redeem or activate. tearDown
 * stops the stub and turns both SDK switches off again, since they outlive the test's application.
 */
package com.bralenor.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.MobileAppSession;
import com.bralenor.activities.ProfileActivity;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.dialogs.LoyaltyInfoDialog;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.helper.ConfigurationHelper;
import com.bralenor.helper.LoyaltyHelper;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The profile's points, for a customer signed in once the launch loaded the configuration (which
 * turns loyalty on), against the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyPointsScreenTest {
    private BackendServer server;
    /**
     * Read from the application when the test instance is built; JUnit builds a new instance for
     * each test method, so each test reads the session afresh.
     */
    private final MobileAppSession session = App.getInstance().getSession();

    @Before
    public void setUp() throws Exception {
        // The stub must be running before the configuration load below, which asks the back end
        // for it.
        server = BackendApp.start();
        // the launch screen: the configuration, and the SDK's loyalty switches from it
        new ConfigurationHelper(session).loadApplicationConfiguration();
        // Read after the load, so both flags come from what the stub served.
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        DominosSDK.getConfiguration().setLoyaltyEnabled(configuration.isLoyaltyEnabled());
        DominosSDK.getConfiguration().setLoyaltyAvailable(configuration.isLoyaltyAvailable());
    }

    @After
    public void tearDown() {
        server.stop();
        // the SDK's switches outlive the test's app
        DominosSDK.getConfiguration().setLoyaltyEnabled(false);
        DominosSDK.getConfiguration().setLoyaltyAvailable(false);
    }

    @Test
    public void aMembersPointsShowAndRedeemingStartsAnOrderWithTheRewardsCoupon() throws Exception {
        BackendApp.signIn("ana@example.com", "Secret-123");
        ProfileActivity profile = openMyPoints();

        // The expected figures are this member's balances as the back end serves them; the
        // activate button stays gone for a member who is already enrolled.
        assertEquals("120 points", text(profile, R.id.loyalty_details_points));
        assertEquals("10 points pending", text(profile, R.id.loyalty_details_pending));
        assertEquals(View.GONE, profile.findViewById(R.id.loyalty_details_activate).getVisibility());
        // Redeeming starts home rather than checkout and leaves the rewards coupon on the
        // session's order; 8150 is the base coupon code the test expects it to carry.
        profile.findViewById(R.id.loyalty_details_redeem).performClick();
        assertEquals("com.bralenor.loadingscreen.HomeActivity", shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // A new LoyaltyHelper for each check reads the session, so both assertions see the state
        // the click left there.
        assertTrue(new LoyaltyHelper(session).isLoyaltyCouponAdded());
        assertEquals("8150", new LoyaltyHelper(session).getBaseCoupon().getCouponCode());
    }

    @Test
    public void aCustomerNotEnrolledActivatesTheAccountFromItsPoints() throws Exception {
        BackendApp.signIn("luis@example.com", "Pass-456");
        ProfileActivity profile = openMyPoints();
        // 0 points and a visible activate button mark a customer who is not enrolled yet.
        assertEquals("0 points", text(profile, R.id.loyalty_details_points));

        assertEquals(View.VISIBLE, profile.findViewById(R.id.loyalty_details_activate).getVisibility());
        profile.findViewById(R.id.loyalty_details_activate).performClick();
        // Each settle after a click lets the back-end call and its callback finish before the next
        // step.
        BackendApp.settle();
        // The activate button opens an info dialog, found by its tag; the dialog's action button
        // sends the enrolment.
        LoyaltyInfoDialog dialog = (LoyaltyInfoDialog) profile.getSupportFragmentManager().findFragmentByTag(LoyaltyInfoDialog.TAG);
        dialog.requireView().findViewById(R.id.fragment_loyalty_info_btn_action).performClick();
        BackendApp.settle();
        // Enrolment is read from the SDK's customer manager, and the screen must hide activate
        // afterwards.
        assertTrue(DominosSDK.getManagerFactory().getCustomerManager(session).isCustomerEnrolledInLoyalty());
        assertEquals(View.GONE, profile.findViewById(R.id.loyalty_details_activate).getVisibility());
    }

    /** The profile as home's drawer opens it, then its "My points". */
    private static ProfileActivity openMyPoints() throws InterruptedException {
        // setup runs create, start and resume, so the profile is on screen before the points entry
        // is clicked; settle then lets its request finish.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.profile_menu_loyalty).performClick();
        BackendApp.settle();
        return profile;
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
