package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.util.UriComponentsBuilder;

import org.springframework.web.client.RestTemplate;

public class SpringTrackerJsonDataSource extends TrackerDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringTrackerJsonDataSource.class);

    private final SpringRestTemplateHandler mSpringRestTemplateHandler;
    public SpringTrackerJsonDataSource(final RestTemplate restTemplate,
                                   final String baseUrl) {

        super(baseUrl);
        mSpringRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private RestTemplate getRestTemplate() {
        return mSpringRestTemplateHandler.getRestTemplate();
    }

    @Override
    public TrackerResult getOrderStatusByOrderKey(final Market market, final Locale locale, final String storeId,
                                                  final String orderKey) {
        final String trackSpec = UriComponentsBuilder.newInstance()
                .path("orders/stores/{storeId}/orderkeys/{orderkey}")
                .build()
                .expand(storeId, orderKey)
                .toUriString();

        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);
        try {
            return getTrackerResult(getRestTemplate()
                    .exchange(getURL(trackSpec), HttpMethod.GET, request, String.class)
                    .getBody());

        } catch (final Exception e) {
            LOGGER.error("Tracker failed.", e);
        }

        return null;
    }

    @Override
    public TrackerResult getOrderStatusByPhone(final Market market, final Locale locale, final String phone) {
        final String trackSpec = UriComponentsBuilder.newInstance()
                .path("orders")
                .queryParam("phonenumber", phone)
                .build()
                .toUriString();

        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);
        try {
            return getTrackerResult(getRestTemplate()
                    .exchange(getURL(trackSpec), HttpMethod.GET, request, String.class)
                    .getBody());

        } catch (final Exception e) {
            LOGGER.error("Tracker failed.", e);
        }

        return null;
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mSpringRestTemplateHandler.setUserAgent(userAgent);
    }

    private TrackerResult getTrackerResult(final String json) {
        return Gsons.TRACKER_STATUS_GSON.fromJson(json, TrackerResult.class);
    }

}
