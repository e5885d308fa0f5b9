/*
 * Each test starts the back-end replacement through LaunchState, opens a carryout order at store
 * "7101" and puts the "14SCPEP" line in the session's cart before any screen exists. The first
 * test builds CartActivity directly and polls until the back end's answer lands in the session's
 * amounts breakdown. The others drive the screen through UserTaps, which taps by visible text and
 * follows every screen a tap starts, including the coupon wizard and the way back. Each expected
 * total is the back end's price for one line, 229.00, adjusted by quantity, upsell or coupon.
 */
package com.bralenor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The cart of a carryout order: its lines and the price the back end computed for it, and what the
 * customer changes there (quantity, removed line, coupons), each priced again.
 */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the order is created, because the order call goes to
        // the URL that LaunchState.start stores; status 0 is the success the later steps depend
        // on.
        server = LaunchState.start();
        assertEquals(0, OrderHandler.createOrderForCarryout(App.getInstance().getSession(), "7101").getStatus());
    }

    @After
    public void tearDown() {
        // Pairs with setUp: every test starts its own server, so each one is stopped when its test
        // ends.
        server.stop();
    }

    @Test
    public void showsTheLinesAndThePriceTheBackEndComputed() throws Exception {
        MobileAppSession session = App.getInstance().getSession();
        // The line is in the session before the cart is built, so the screen finds it during setup
        // and asks the back end for a price.
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The price arrives on another thread, so this polls up to 200 times, 50 ms apart (about
        // ten seconds), idling the main looper so the answer's callback can run.
        for (int i = 0; i < 200 && session.getOrderData().getAmountsBreakdown() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the breakdown appears lets the screen's view update, posted with it,
        // run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(229.00, session.getOrderData().getAmountsBreakdown().getTotal(), 0.001);
        assertEquals("Pepperoni Pizza", ((TextView) cart.findViewById(R.id.product_line_tv_label)).getText().toString());
        assertEquals("$229.00", ((TextView) cart.findViewById(R.id.product_line_tv_price)).getText().toString());
    }

    @Test
    public void aChangedQuantityAndARemovedLineArePricedAgain() {
        MobileAppSession session = App.getInstance().getSession();
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        UserTaps user = new UserTaps(new Intent(App.getInstance(), CartActivity.class));

        // pickQuantity(2) selects spinner position 1 and settles until the cart is priced again: 2
        // × 229.00 = 458.00.
        user.pickQuantity(2);
        assertEquals(458.00, session.getOrderData().getAmountsBreakdown().getTotal(), 0.001);
        // "Remove" opens a confirmation, and UserTaps looks in the current screen's dialog before
        // the screen itself, so "Yes" is found there.
        user.tap("Remove").tap("Yes");
        assertTrue(session.getOrderProducts().isEmpty());
        assertTrue(user.shows("Continue shopping"));
    }

    @Test
    public void checkoutOffersTheDrinksBundleAndTheStoresUpsellFirst() {
        MobileAppSession session = App.getInstance().getSession();
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        UserTaps user = new UserTaps(new Intent(App.getInstance(), CartActivity.class));

        // The first Checkout tap shows the drinks offer instead of leaving the cart. After "No
        // thanks", a second Checkout shows the store's upsell item, and adding it prices 229.00 +
        // 69.00.
        assertTrue(user.tap("Checkout").shows("Drinks with your order"));
        assertTrue(user.tap("No thanks").tap("Checkout").shows("Cheese Bread 8 pieces"));
        user.tap("Add to order");
        assertEquals(229.00 + 69.00, session.getOrderData().getAmountsBreakdown().getTotal(), 0.001);
    }

    @Test
    public void aCouponIsAddedThroughTheWizardAndRemovedAndAnUnknownCodeIsRefused() {
        MobileAppSession session = App.getInstance().getSession();
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        UserTaps user = new UserTaps(new Intent(App.getInstance(), CartActivity.class));

        // The unknown code is refused with coupon_not_valid_text. Dismissing it returns to the
        // wizard's coupon list, and "Go to cart" finishes the wizard, so UserTaps returns to the
        // cart with its result.
        user.tap("Add coupon").type("NOPE").tap("Submit");
        assertTrue(user.shows(user.current.getString(R.string.coupon_not_valid_text)));
        user.tap(user.current.getString(R.string.common_got_it_thanks)).tap("50 off any large pizza").tap("Go to cart");
        assertEquals(CartActivity.class, user.current.getClass());
        // The coupon takes 50 off the one large pizza: 229.00 − 50 = 179.00.
        assertEquals(179.00, session.getOrderData().getAmountsBreakdown().getTotal(), 0.001);
        // Index 1 is the coupon's "Remove", since the product line's comes first (the last test
        // removes index 0 and loses the product). The total goes back to 229.00.
        user.tap("Remove", 1).tap("Yes");
        assertTrue(session.getOrderCoupons().isEmpty());
        assertEquals(229.00, session.getOrderData().getAmountsBreakdown().getTotal(), 0.001);
    }

    @Test
    public void aCouponLeftWithoutItsProductSendsTheCustomerBackToItsWizard() {
        MobileAppSession session = App.getInstance().getSession();
        new CartHelper(session).addProductline(new MenuHelper(session).createProductLineFromVariantCode("14SCPEP"));
        UserTaps user = new UserTaps(new Intent(App.getInstance(), CartActivity.class));
        user.tap("Add coupon").tap("50 off any large pizza").tap("Go to cart");

        // Removing the product at index 0 leaves the coupon with nothing to apply to, so the cart
        // starts CouponWizardActivity and UserTaps follows it.
        user.tap("Remove", 0).tap("Yes");
        assertEquals(CouponWizardActivity.class, user.current.getClass());
    }
}
