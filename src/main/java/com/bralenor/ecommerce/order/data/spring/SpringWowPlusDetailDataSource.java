/*
 * Reads customer detail from a payment gateway wallets path and returns it as a
 * WowPlusCustomerDetail. getWowPlusDetail sends a GET and sendWowPlusEmail sends a POST to the
 * same path. Each request has a JSON content type, market headers and, for an AuthorizedCustomer
 * holding a token, an Authorization header. Neither request carries a body. Both methods log and
 * return null on any exception.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.WowPlusDetailDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.OAuthToken;
import com.bralenor.ecommerce.order.models.wow_plus.WowPlusCustomerDetail;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import org.springframework.web.client.RestTemplate;

public class SpringWowPlusDetailDataSource extends WowPlusDetailDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringWowPlusDetailDataSource.class);

    private SpringRestTemplateHandler mHandler;
    /**
     * Passed to getURL by both methods, so the GET and the POST always target the same path.
     */
    private String WOW_PLUS_URL_WALLETS = "global-payment-gateway-service/providers/WOW/wallets";

    public SpringWowPlusDetailDataSource(RestTemplate restTemplate,
                                         String baseUrl) {
        super(baseUrl);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public WowPlusCustomerDetail getWowPlusDetail(final Customer customer,
                                                  final Market market,
                                                  final Locale locale) {
        // Headers are built per call. A null or plain Customer fails the instanceof check below,
        // so its request carries no Authorization header.
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        // add the Auth token if it is an authorized customer
        if (customer instanceof AuthorizedCustomer) {
            OAuthToken oAuthToken = (((AuthorizedCustomer) customer)).getOauthToken();
            // A missing token also leaves the header out, so the call still goes ahead without
            // authentication instead of failing here.
            if (oAuthToken != null) {
                // Joins the token type and the access token with one space, for example type
                // "Bearer" and token "abc" give "Bearer abc".
                headers.set("Authorization", String.format("%s %s", oAuthToken.getType(), oAuthToken.getAccessToken()));
            }
        }

        // The entity holds only headers, so the GET is sent with no body.
        final HttpEntity<String> entity = new HttpEntity<>(headers);
        try {
            final HttpEntity<String> response =
                    mHandler.getRestTemplate().exchange(getURL(WOW_PLUS_URL_WALLETS), HttpMethod.GET, entity, String.class);

            // Gson yields null for a null or empty body, which callers see the same way as a
            // failure.
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), WowPlusCustomerDetail.class);

        } catch (Exception e) {
            LOGGER.warn("Failed to retrieve WOW details", e);
        }
        return null;
    }


    /**
     * Builds its headers the same way as getWowPlusDetail, so a change to that setup has to be
     * made in both methods.
     */
    @Override
    public WowPlusCustomerDetail sendWowPlusEmail(final Customer customer,
                                                  final Market market,
                                                  final Locale locale) {
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        // add the Auth token if it is an authorized customer
        if (customer instanceof AuthorizedCustomer) {
            OAuthToken oAuthToken = (((AuthorizedCustomer) customer)).getOauthToken();
            if (oAuthToken != null) {
                headers.set("Authorization", String.format("%s %s", oAuthToken.getType(), oAuthToken.getAccessToken()));
            }
        }

        // The POST also has no body, so the service gets only the headers and the URL.
        final HttpEntity<String> entity = new HttpEntity<>(headers);
        try {
            final HttpEntity<String> response =
                    mHandler.getRestTemplate().exchange(getURL(WOW_PLUS_URL_WALLETS), HttpMethod.POST, entity, String.class);

            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), WowPlusCustomerDetail.class);

        } catch (Exception e) {
            // Uses a different log message from the GET path, which tells the two failures apart
            // in the logs.
            LOGGER.warn("Failed to retrieve WOW details after send email", e);
        }
        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

}
