/*
 * Talks to the bot service through a handler around the given rest template and builds URLs from
 * the root passed to the constructor. getConversationResponse posts the conversation as JSON and
 * maps HTTP failures onto the SDK's two exceptions. getCartData sends the session's market and
 * locale, plus an authorization header when a token is given, and turns any failure into null.
 * Both read the body as a string and parse it with Gson, the cart through the order deserializer.
 */
package com.bralenor.bot.data;

import com.bralenor.bot.models.CartDTO;
import com.bralenor.bot.models.Conversation;
import com.bralenor.bot.models.ConversationResponse;
import com.bralenor.ecommerce.order.data.HttpDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringRestTemplateHandler;
import com.bralenor.ecommerce.order.exception.RequestFailureException;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

/**
 * The bot service under the API root: bot/conversation answers one chat turn, bot/carts/{id}
 * gives the order that the bot has built.
 */
public class SpringBotDataSource extends HttpDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringBotDataSource.class);
    private static final String URL_CONVERSATION = "bot/conversation";
    private static final String URL_CART = "bot/carts/";

    /**
     * Every request goes through this handler's template, and setUserAgent passes straight through
     * to the handler.
     */
    private final SpringRestTemplateHandler mHandler;

    public SpringBotDataSource(RestTemplate restTemplate, String rootUrl) {
        super(rootUrl);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    /**
     * A sign-in token that the service refuses (401) throws UnauthorizedProcessException; any
     * other failure throws RequestFailureException.
     */
    public ConversationResponse getConversationResponse(Conversation conversation)
            throws RequestFailureException, UnauthorizedProcessException {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The body is serialized with Gson by hand and sent as a String entity with an explicit
        // JSON content type.
        HttpEntity<String> entity = new HttpEntity<>(Gsons.DEFAULT_GSON.toJson(conversation), headers);
        try {
            HttpEntity<String> response = mHandler.getRestTemplate()
                    .exchange(getURL(URL_CONVERSATION), HttpMethod.POST, entity, String.class);
            // Gson returns null for an empty body, so a successful call can still return null.
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), ConversationResponse.class);
        } catch (HttpStatusCodeException e) {
            // Only 401 is singled out; a 403 or a 500, for example, becomes a
            // RequestFailureException like any other status.
            if (e.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                throw new UnauthorizedProcessException(e);
            }
            throw new RequestFailureException(e);
        } catch (RuntimeException e) {
            throw new RequestFailureException(e);
        }
    }

    /** The cart's order, or null when it can't be had. */
    public CartDTO getCartData(Session session, String cartId, OAuthToken oAuthToken) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The market and locale headers come from the session, so a session is required.
        addMarketToHeader(headers, session.getMarket(), session.getLocale());
        // Without a token the request goes out with no authorization; with one, the header is the
        // token type, a space, then the access token, for example type Bearer and token abc give
        // "Bearer abc".
        if (oAuthToken != null) {
            headers.set("Authorization", String.format("%s %s", oAuthToken.getType(), oAuthToken.getAccessToken()));
        }
        try {
            HttpEntity<String> response = mHandler.getRestTemplate()
                    .exchange(getURL(URL_CART + cartId), HttpMethod.GET, new HttpEntity<String>(headers), String.class);
            return Gsons.ORDER_DESERIALIZER_GSON.fromJson(response.getBody(), CartDTO.class);
        } catch (RuntimeException e) {
            LOGGER.warn("Failed to load the bot's cart {}", cartId, e);
        }
        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
