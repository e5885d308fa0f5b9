/*
 * Tests the band jumper offer shown in the quick-link screen's cart, against the stub back end.
 * setUp starts the back end, loads the application configuration into the session, copies its
 * loyalty flags into the SDK's configuration, signs in a loyalty member and creates a carryout
 * order; the cart tests need that order to exist. tearDown stops the server and turns the SDK's
 * loyalty flags off again, since they live outside the test app.
 */
package com.bralenor.bandjumper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.BackendApp;
import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.core.models.ApplicationConfiguration;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.helper.ConfigurationHelper;
import com.bralenor.quicklinks.QuickLinkActivity;
import com.bralenor.utils.ConfigUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The band jumper in the quick-link screen's cart, for a loyalty member signed in once the launch
 * loaded the configuration (loyalty on, the campaign named), against the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BandJumperCartTest {
    /**
     * The stub back end, started in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendApp.start();
        MobileAppSession session = App.getInstance().getSession();
        // Loads the configuration from the stub back end into the session.
        new ConfigurationHelper(session).loadApplicationConfiguration();
        ApplicationConfiguration configuration = session.getApplicationConfiguration();
        // The SDK keeps its own loyalty switches, so they are copied from the loaded
        // configuration.
        DominosSDK.getConfiguration().setLoyaltyEnabled(configuration.isLoyaltyEnabled());
        DominosSDK.getConfiguration().setLoyaltyAvailable(configuration.isLoyaltyAvailable());
        BackendApp.signIn("ana@example.com", "Secret-123");
        // Status 0 means the carryout order for store 7101 was created; the cart screen shows that
        // order.
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
    }

    @After
    public void tearDown() {
        server.stop();
        // the SDK's switches outlive the test's app
        DominosSDK.getConfiguration().setLoyaltyEnabled(false);
        DominosSDK.getConfiguration().setLoyaltyAvailable(false);
    }

    @Test
    public void aMemberSeesTheOfferInTheCartAndTurnsTheBonusOn() throws Exception {
        QuickLinkActivity cart = Robolectric.buildActivity(QuickLinkActivity.class).setup().get();
        // Lets the screen's back-end calls finish so the offer's title is bound.
        BackendApp.settle();
        assertEquals("Earn 120 bonus points", text(cart, R.id.band_jumper_tv_title));

        // Activating sends the request; the next settle waits for the answer.
        cart.findViewById(R.id.band_jumper_btn_activate).performClick();
        BackendApp.settle();
        assertEquals("Your bonus is on", text(cart, R.id.band_jumper_tv_title));
        // Once the bonus is on, the activate button is hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.band_jumper_btn_activate).getVisibility());
    }

    @Test
    public void onlyALoyaltyMemberWhereTheCampaignIsNamedGetsTheOffer() {
        MobileAppSession session = App.getInstance().getSession();
        assertTrue(ConfigUtil.canShowBandJumper(session));
        // An empty campaign name alone is enough to hide the offer.
        session.getApplicationConfiguration().setLoyaltyCampaignName("");
        assertFalse(ConfigUtil.canShowBandJumper(session));
        // The campaign name is restored so that only the customer differs in the last check.
        session.getApplicationConfiguration().setLoyaltyCampaignName("BJ2024");
        // The member is logged out before another customer signs in.
        CustomerUtil.logOutCustomer(session);
        BackendApp.signIn("luis@example.com", "Pass-456"); // no loyalty account
        assertFalse(ConfigUtil.canShowBandJumper(session));
    }

    private static String text(QuickLinkActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }
}
