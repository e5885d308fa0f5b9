/*
 * Calls SpringBotDataSource directly, using a plain RestTemplate aimed at the stub server's "api/"
 * path. The first test walks a whole conversation: the greeting's first card supplies the payload
 * of its second button, sending that back with " please" adds one cart item, and "Checkout" ends
 * the conversation. The cart id from the add reply then fetches a cart whose order names store
 * 7101 and variant 14SCPEP. The second test expects a token the stub does not recognise to throw
 * UnauthorizedProcessException.
 */
package com.bralenor.bot.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralenor.bot.models.CartDTO;
import com.bralenor.bot.models.Conversation;
import com.bralenor.bot.models.ConversationResponse;
import com.bralenor.bot.models.User;
import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.manager.impl.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.springframework.web.client.RestTemplate;

import stubs.backend.BackendServer;

/**
 * The assistant's conversation and the cart it builds, against the back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringBotDataSourceTest {
    private BackendServer server;
    private SpringBotDataSource dataSource;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        dataSource = new SpringBotDataSource(new RestTemplate(), server.baseUrl() + "api/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void conversationOffersTheMenuAndFillsACart() throws Exception {
        ConversationResponse greeting = dataSource.getConversationResponse(new Conversation(user(null), "get started"));
        assertEquals("Pepperoni Pizza", greeting.getMedia().get(0).getTitle());
        // The payload is read from the reply rather than written into the test, so the follow-up
        // request uses whatever product the stub's menu offers.
        String choice = greeting.getMedia().get(0).getButtons().get(1).getPayload();

        ConversationResponse added = dataSource.getConversationResponse(new Conversation(user(null), choice + " please"));
        assertEquals(1, added.getData().getCartItemCount());
        assertTrue(dataSource.getConversationResponse(new Conversation(user(null), "Checkout")).isEndOfConversation());

        // A Session with only its market set is what getCartData gets here, and its third argument
        // is null.
        Session session = new Session();
        session.setMarket(Market.MEXICO);
        CartDTO cart = dataSource.getCartData(session, added.getData().getCartId(), null);
        assertEquals("7101", cart.getOrder().getStoreId());
        assertEquals("14SCPEP", cart.getOrder().getProducts().get(0).getVariantCode());
    }

    @Test(expected = UnauthorizedProcessException.class)
    public void aTokenTheServiceDoesNotKnowIsRefused() throws Exception {
        dataSource.getConversationResponse(new Conversation(user("stale-token"), "hi"));
    }

    /**
     * Every conversation uses id "chat-1". The first test passes a null token, and the refused
     * call passes "stale-token".
     */
    private static User user(String token) {
        User user = new User();
        user.setId("chat-1");
        user.setToken(token);
        return user;
    }
}
