package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSourceV2;
import com.bralenor.ecommerce.order.exception.GpsOptInFailureException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.StoreTrackerStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.util.UriComponentsBuilder;

import org.springframework.web.client.RestTemplate;

public class SpringTrackerDataSourceV2 extends TrackerDataSourceV2 {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringTrackerDataSourceV2.class);

    private final SpringRestTemplateHandler mRestTemplateHandler;

    public SpringTrackerDataSourceV2(final RestTemplate restTemplate,
                                   final String baseUrl) {

        super(baseUrl);
        mRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private RestTemplate getRestTemplate() {
        return mRestTemplateHandler.getRestTemplate();
    }

    @Override
    public TrackerOrderStatus getOrderStatusByTrackId(final Market market, final Locale locale, final String trackId) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);

        try {
            final RestTemplate restTemplate = getRestTemplate();
            final String response = restTemplate
                    .exchange(getURL(trackId), HttpMethod.GET, request, String.class)
                    .getBody();

            LOGGER.info("Track Order By ID Response: {}", response);

            final TrackerOrderStatus trackerOrderStatus = Gsons.TRACKER_STATUS_GSON.fromJson(response, TrackerOrderStatus.class);
            return trackerOrderStatus;
        } catch (final Exception e) {
            LOGGER.warn("Tracker failed.", e);
        }

        return null;
    }

    @Override
    public List<TrackerOrderInfo> getOrderTrackerInfoByPhone(final Market market, final Locale locale, final String phone) {
        final String trackerInfoURI = UriComponentsBuilder.newInstance()
                .path("v2/orders")
                .queryParam("phonenumber", phone)
                .build()
                .toUriString();

        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);
        try {
            final RestTemplate restTemplate = getRestTemplate();
            final String response = restTemplate
                    .exchange(getURL(trackerInfoURI), HttpMethod.GET, request, String.class)
                    .getBody();

            LOGGER.info("Track Order By Phone Response: ", response);

            final TrackerOrderInfo[] trackerOrdersInfo = Gsons.TRACKER_DATE_GSON.fromJson(response, TrackerOrderInfo[].class);
            return Arrays.asList(trackerOrdersInfo);
        } catch (final Exception e) {
            LOGGER.warn("Tracker failed.", e);
        }

        return null;
    }

    @Override
    public StoreTrackerStatus getStoreTrackerStatus(final Market market, final Locale locale, final String storeId) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);

        final String statusURI = UriComponentsBuilder.newInstance()
                .path("status")
                .queryParam("storeId", storeId)
                .build()
                .toUriString();
            try {
                final RestTemplate restTemplate = getRestTemplate();
                final String response = restTemplate
                        .exchange(getURL(statusURI), HttpMethod.GET, request, String.class)
                        .getBody();

                LOGGER.info("Store Tracker Status By Store ID Response: {}", response);

                final StoreTrackerStatus storeTrackerStatus = Gsons.DEFAULT_GSON.fromJson(response, StoreTrackerStatus.class);
                return storeTrackerStatus;
            } catch (final Exception e) {
                LOGGER.warn("StoreTrackerStatus.", e);
            }

        return null;
    }

    @Override
    public void optInGpsToPushOrSms(final Market market, final Locale locale, final OptInGpsPushSmsRequest request)
            throws GpsOptInFailureException {

        final String requestEntityJson = Gsons.DEFAULT_GSON.toJson(request);
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> httpEntity = new HttpEntity<>(requestEntityJson, headers);

        final String optInGps = UriComponentsBuilder.newInstance()
                .path("optIn")
                .build()
                .toUriString();
        try {
            final RestTemplate restTemplate = getRestTemplate();
            final String response = restTemplate
                    .exchange(getURL(optInGps), HttpMethod.POST, httpEntity, String.class)
                    .getBody();

            LOGGER.info("Opt-in to GPS Response: {}", response);
            return;
        } catch (final Exception e) {
                LOGGER.warn("GPS opt-in failed, order {} ({}) at store {}", new Object[] {request.getOrderId(), request.getPulseOrderGuid(), request.getStoreId(), e});
        }

        throw new GpsOptInFailureException();
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mRestTemplateHandler.setUserAgent(userAgent);
    }
    private String uRL;
}
