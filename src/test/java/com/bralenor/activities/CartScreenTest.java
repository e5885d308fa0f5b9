package com.bralenor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bralenor.App;
import com.bralenor.LaunchState;
import com.bralenor.MobileAppSession;
import com.bralenor.helper.CartHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.utils.OrderHandler;
import com.vallerel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** The cart of a carryout order: its lines and the price the back end computed for it. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LaunchState.start();
        assertEquals(0, OrderHandler.createOrderForCarryout(App.getInstance().getSession(), "7101").getStatus());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheLinesAndThePriceTheBackEndComputed() throws Exception {
        MobileAppSession session = App.getInstance().getSession();
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        for (int i = 0; i < 200 && session.getOrderData().getAmountsBreakdown() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(229.00, session.getOrderData().getAmountsBreakdown().getTotal(), 0.001);
        assertEquals("Pepperoni Pizza", ((TextView) cart.findViewById(R.id.product_line_tv_label)).getText().toString());
        assertEquals("$229.00", ((TextView) cart.findViewById(R.id.product_line_tv_price)).getText().toString());
    }
}
