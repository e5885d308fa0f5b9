/*
 * Asks an upsell service which upsells fit an order, using a JSON POST, for guests and for
 * authorized customers. Both public methods build a fresh HttpHeaders and hand it to
 * getUpsellFromService. That method adds the content type and market headers, serializes the order
 * with a dedicated Gson and parses the reply with the default one. The historical-order path first
 * passes the headers to OAuthUtil and stops with null if that call throws. Every failure ends in
 * null rather than an exception.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.UpsellServiceDataSource;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.upsell.OrderForUpsell;
import com.bralenor.ecommerce.order.models.upsell.UpsellForOrder;
import com.bralenor.ecommerce.order.util.OAuthUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import org.springframework.web.client.RestTemplate;

public class SpringUpsellServiceDataSource extends UpsellServiceDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringUpsellServiceDataSource.class);
    private SpringRestTemplateHandler mHandler;

    public SpringUpsellServiceDataSource(RestTemplate restTemplate, String baseUrl) {
        super(baseUrl);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    /**
     * Mutates the headers it is given, so each caller passes a new HttpHeaders that is not reused
     * anywhere else.
     */
    private UpsellForOrder getUpsellFromService(final OrderForUpsell orderForUpsell,
                                                final HttpHeaders headers,
                                                final Market market,
                                                final Locale locale) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        // Uses the order-specific serializer rather than DEFAULT_GSON, so the request body follows
        // that serializer's rules.
        final String jsonBody = Gsons.ORDER_FOR_UPSELL_SERIALIZER_GSON.toJson(orderForUpsell, OrderForUpsell.class);
        final HttpEntity<String> entity = new HttpEntity<>(jsonBody, headers);
        try {
            final HttpEntity<String> response =
                    mHandler.getRestTemplate().exchange(getURL("/stores/upsellForOrder/"), HttpMethod.POST, entity, String.class);

            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), UpsellForOrder.class);
        } catch (Exception e) {
            // Any exception from the POST or from parsing is logged and becomes the null below.
            LOGGER.warn("Failed to retrieve upsell for order", e);
        }
        return null;
    }

    @Override
    public UpsellForOrder getGuestUpsell(final Market market, final Locale locale, final OrderForUpsell orderForUpsell) {
        final HttpHeaders headers = new HttpHeaders();

        return getUpsellFromService(orderForUpsell, headers, market, locale);
    }

    @Override
    public UpsellForOrder getUpsellForHistoricalOrder(final Market market, final Locale locale, final OrderForUpsell orderForUpsell, final AuthorizedCustomer authorizedCustomer) {
        final HttpHeaders headers = new HttpHeaders();
        try {
            // Runs before getUpsellFromService, so the request uses this same headers object with
            // any changes this call makes to it.
            OAuthUtil.assertCustomersAuthorization(authorizedCustomer, headers);
        } catch (UnauthenticatedProcessException e) {
            LOGGER.error("Authentication error", e);
            // Returns the same null as a failed service call, so callers cannot tell an
            // authentication failure from other errors by the result alone.
            return null;
        }

        return getUpsellFromService(orderForUpsell, headers, market, locale);
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
