package com.bralenor.quicklinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bralenor.App;
import com.bralenor.LaunchState;
import com.bralenor.MobileAppSession;
import com.bralenor.UserTaps;
import com.bralenor.helper.CartHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The quick links screen of a carryout order with a pizza (its A/B test is always control in this
 * market, so no user path opens it here): the introduction, the three tabs, and the side offered
 * before checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLinkActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LaunchState.start();
        MobileAppSession session = App.getInstance().getSession();
        assertEquals(0, OrderHandler.createOrderForCarryout(session, "7101").getStatus());
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTabsShowCouponsMenuAndCartAndTheCartOffersASideBeforeCheckout() {
        UserTaps user = new UserTaps(new Intent(App.getInstance(), QuickLinkActivity.class));
        user.tap("Next").tap("Next").tap("Got it");

        assertTrue(user.tap("Coupons").shows("50 off any large pizza"));
        assertTrue(user.tap("Menu").shows("Pizzas"));
        user.tap("Cart");
        assertTrue(user.current.findViewById(R.id.checkout_button_section_btn_checkout).isEnabled());
        user.tap("Checkout");
        assertTrue(user.shows("Cheese Bread 8 pieces"));
        assertTrue(user.shows("No, go to checkout"));
    }
}
