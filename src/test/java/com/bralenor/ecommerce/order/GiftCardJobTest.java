/*
 * Checks the gift-card balance lookup from start to finish. setUp starts a BackendServer,
 * initialises the SDK with its base URL and takes the gift-card manager from the SDK's factory for
 * a Mexico session. tearDown stops the server. The test asks twice with the same card number, once
 * with a PIN the server accepts and once with another, and reads which GiftCardBalanceCallback
 * method the Hooks recorder heard.
 */
package com.bralenor.ecommerce.order;

import static org.junit.Assert.assertEquals;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.callback.GiftCardBalanceCallback;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** A gift card's balance, asked through the SDK's gift-card manager of the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardJobTest {
    private BackendServer server;
    private GiftCardManager manager;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Initialisation comes before getManagerFactory, so the gift-card manager is obtained
        // after the SDK knows this server's URL.
        DominosSDK.initialize(new SDKConfiguration(), server.baseUrl());
        Session session = new Session();
        session.setMarket(Market.MEXICO);
        manager = DominosSDK.getManagerFactory().getGiftCardManager(session);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void givesTheBalanceOfACardWithItsPinOnly() {
        Hooks hooks = new Hooks();
        // The balance comes back as the GiftCardPayment passed to onSuccess, expected to be 150.0
        // within 0.001.
        manager.getGiftCardBalance(card("6006490000000001", "1234"), null)
                .setCallback(hooks.of(GiftCardBalanceCallback.class)).execute();
        assertEquals("onSuccess", hooks.name);
        assertEquals(150.0, ((GiftCardPayment) hooks.arg(0)).getAmount(), 0.001);

        // Hooks keeps only the last method it heard, so reusing the same instance shows only this
        // second call's result. A wrong PIN arrives as onRequestFailure.
        manager.getGiftCardBalance(card("6006490000000001", "9999"), null)
                .setCallback(hooks.of(GiftCardBalanceCallback.class)).execute();
        assertEquals("onRequestFailure", hooks.name);
    }

    private static GiftCardPayment card(String number, String pin) {
        // Only the number and PIN are set; the amount stays unset until the balance call returns a
        // payment that carries it.
        GiftCardPayment card = new GiftCardPayment();
        card.setCardNumber(number);
        card.setPin(pin);
        return card;
    }
}
