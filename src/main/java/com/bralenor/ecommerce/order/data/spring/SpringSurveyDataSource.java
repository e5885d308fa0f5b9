package com.bralenor.ecommerce.order.data.spring;


import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.HttpDataSource;
import com.bralenor.ecommerce.order.exception.AccountLockedException;
import com.bralenor.ecommerce.order.exception.InvalidCaptchaException;
import com.bralenor.ecommerce.order.exception.ProxyAuthFailureException;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.CustomerOrders;
import com.bralenor.ecommerce.order.models.customer.CustomerOrdersRequest;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.util.OAuthUtil;
import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Collections;
import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;


public class SpringSurveyDataSource extends HttpDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringSurveyDataSource.class);

    private final SpringRestTemplateHandler mHandler;

    public SpringSurveyDataSource(final RestTemplate restTemplate,
                                  final String baseUrl) {

        super(baseUrl);

        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

    private static String URL_GET_CUSTOMER_ORDERS(final String customerId) {
        return "power/customer/" + customerId + "/order";
    }

    public CustomerOrders getOrderHistoryData(final Market market, final Locale locale, final String captcha,
                                              final AuthorizedCustomer authorizedCustomer)
        throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException,
        UnauthenticatedProcessException {

        // Set headers.
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", captcha);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        // Add authorization to header
        OAuthUtil.assertCustomersAuthorization(authorizedCustomer, headers);

        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        final HttpEntity<String> request = new HttpEntity<>(headers);

        String responseText;
        try {
            final String url = URL_GET_CUSTOMER_ORDERS(authorizedCustomer.getCustomerId());

            final HttpEntity<String> response = mHandler
                .getRestTemplate()
                .exchange(getURL(url), HttpMethod.GET, request, String.class);
            responseText = response.getBody();
            return Gsons.DEFAULT_GSON.fromJson(responseText, CustomerOrders.class);
        }
        // Map the HTTP status of the failure:
        // - 401 Unauthorized
        // - 403 Forbidden
        // - anything else: proxy authentication failure
        catch (final HttpStatusCodeException e) {
            final HttpStatus statusCode = e.getStatusCode();
            if (statusCode == HttpStatus.UNAUTHORIZED) {
                throw new InvalidCaptchaException();
            } else if (statusCode == HttpStatus.FORBIDDEN) {
                throw new AccountLockedException();
            } else {
                throw new ProxyAuthFailureException();
            }
        } catch (final Exception e) {
            LOGGER.error("requestPriceOrder() failed.", e);
            throw e;
        }
    }

    private static String URL_UPDATE_CUSTOMER_ORDER(final String customerId, final String orderId) {
        return "power/customer/" + customerId + "/order/" + orderId;
    }

    public OrderDTO updateSurveyStatus(final Market market, final Locale locale, final String captcha,
                                         final AuthorizedCustomer authorizedCustomer,
                                         final String orderId, final CustomerOrdersRequest request)
        throws InvalidCaptchaException, AccountLockedException, ProxyAuthFailureException,
        UnauthenticatedProcessException {

        // Set headers.
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", captcha);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        // Add authorization to header
        OAuthUtil.assertCustomersAuthorization(authorizedCustomer, headers);

        headers.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        final Gson gson = Gsons.DEFAULT_GSON;
        final String payload = gson.toJson(request);
        final HttpEntity<String> requestEntity = new HttpEntity<>(payload, headers);

        String responseText;
        try {
            final String url = URL_UPDATE_CUSTOMER_ORDER(authorizedCustomer.getCustomerId(), orderId);

            final HttpEntity<String> response = mHandler
                .getRestTemplate()
                .exchange(getURL(url), HttpMethod.PUT, requestEntity, String.class);
            responseText = response.getBody();
            return gson.fromJson(responseText, OrderDTO.class);
        }
        // Map the HTTP status of the failure:
        // - 401 Unauthorized
        // - 403 Forbidden
        // - anything else: proxy authentication failure
        catch (final HttpStatusCodeException e) {
            final HttpStatus statusCode = e.getStatusCode();
            if (statusCode == HttpStatus.UNAUTHORIZED) {
                throw new InvalidCaptchaException();
            } else if (statusCode == HttpStatus.FORBIDDEN) {
                throw new AccountLockedException();
            } else {
                throw new ProxyAuthFailureException();
            }
        } catch (final Exception e) {
            LOGGER.error("requestPriceOrder() failed.", e);
            throw e;
        }
    }
}
