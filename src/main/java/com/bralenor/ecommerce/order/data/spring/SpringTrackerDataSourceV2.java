package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSourceV2;
import com.bralenor.ecommerce.order.exception.GpsOptInFailureException;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.StoreTrackerStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import he.b_2;
import he.c_2;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.util.UriComponentsBuilder;

import re.s_2;

public class SpringTrackerDataSourceV2 extends TrackerDataSourceV2 {
    @Generated
    private static final b_2 LOGGER = c_2.c(SpringTrackerDataSourceV2.class);

    private final SpringRestTemplateHandler mRestTemplateHandler;

    public SpringTrackerDataSourceV2(final s_2 restTemplate,
                                   final String baseUrl) {

        super(baseUrl);
        mRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private s_2 getRestTemplate() {
        return mRestTemplateHandler.getRestTemplate();
    }

    @Override
    public TrackerOrderStatus getOrderStatusByTrackId(final Market market, final Locale locale, final String trackId) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);

        try {
            final s_2 restTemplate = getRestTemplate();
            final String response = restTemplate
                    .exchange(getURL(trackId), HttpMethod.GET, request, String.class)
                    .getBody();

            LOGGER.j(response, "Track Order By ID Response: ");

            final TrackerOrderStatus trackerOrderStatus = Gsons.TRACKER_STATUS_GSON.fromJson(response, TrackerOrderStatus.class);
            return trackerOrderStatus;
        } catch (final Exception e) {
            LOGGER.l("Tracker failed.", e);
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
            final s_2 restTemplate = getRestTemplate();
            final String response = restTemplate
                    .exchange(getURL(trackerInfoURI), HttpMethod.GET, request, String.class)
                    .getBody();

            LOGGER.j(response, "Track Order By Phone Response: ");

            final TrackerOrderInfo[] trackerOrdersInfo = Gsons.TRACKER_DATE_GSON.fromJson(response, TrackerOrderInfo[].class);
            return Arrays.asList(trackerOrdersInfo);
        } catch (final Exception e) {
            LOGGER.l("Tracker failed.", e);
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
                final s_2 restTemplate = getRestTemplate();
                final String response = restTemplate
                        .exchange(getURL(statusURI), HttpMethod.GET, request, String.class)
                        .getBody();

                LOGGER.j(response, "Store Tracker Status By Store ID Response: ");

                final StoreTrackerStatus storeTrackerStatus = Gsons.DEFAULT_GSON.fromJson(response, StoreTrackerStatus.class);
                return storeTrackerStatus;
            } catch (final Exception e) {
                LOGGER.l("StoreTrackerStatus.", e);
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
            final s_2 restTemplate = getRestTemplate();
            final String response = restTemplate
                    .exchange(getURL(optInGps), HttpMethod.POST, httpEntity, String.class)
                    .getBody();

            LOGGER.j(response, "Opt-in to GPS Response: {}");
            return;
        } catch (final Exception e) {
                LOGGER.h(new Object[] {request.getOrderId(), request.getPulseOrderGuid(), request.getStoreId(), e});
        }

        throw new GpsOptInFailureException();
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mRestTemplateHandler.setUserAgent(userAgent);
    }
}
