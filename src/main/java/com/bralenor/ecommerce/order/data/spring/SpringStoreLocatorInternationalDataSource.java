package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.StoreLocatorInternationalDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.dto.StoreLocatorResultDTO;
import com.bralenor.ecommerce.order.models.order.Store;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

import org.springframework.web.client.RestTemplate;

public class SpringStoreLocatorInternationalDataSource extends StoreLocatorInternationalDataSource {

    private static final String ENDPOINT_LOCATE_HOTSPOT = "locate/hotspot";
    private static final String ENDPOINT_LOCATE_STORES = "locate/store";
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringStoreLocatorInternationalDataSource.class);

    private final SpringRestTemplateHandler mHandler;

    public SpringStoreLocatorInternationalDataSource(RestTemplate restTemplate, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public StoreLocatorResultDTO locateHotspotByIP(Market market, Locale locale) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(ENDPOINT_LOCATE_HOTSPOT), HttpMethod.GET, entity, String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), StoreLocatorResultDTO.class);
        }catch (Exception e) {
            LOGGER.error("locateHotspotByIP() failed.", e);
        }
        return null;
    }

    @Override
    public StoreLocatorResultDTO locateHotspotByLatLng(Market market, Locale locale, double latitude, double longitude, double radius,
                                                       int maxReturn, double distanceLat, double distanceLng) {

        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path(ENDPOINT_LOCATE_HOTSPOT)
                .queryParam("latitude", latitude)
                .queryParam("longitude", longitude)
                .queryParam("radius", radius)
                .queryParam("maxResults", maxReturn);
        if (distanceLat != -1 && distanceLng != -1) {
            builder.queryParam("distLatitude", distanceLat)
                    .queryParam("distLongitude", distanceLng);
        }

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            LOGGER.info("Making request for hotspot with lat/long. latitude: {}, Longitude: {}, " +
                            "radius: {}, maxResults: {}", latitude, longitude, radius, maxReturn);
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), StoreLocatorResultDTO.class);
        }catch (Exception e) {
            LOGGER.error("locateHotspotByLatLng() failed", e);
        }
        return null;
    }

    @Override
    public StoreLocatorResultDTO locateHotspotByStoreAddress(Market market, Locale locale, Store.Address address, double radius,
                                                             int maxReturn) {

        final UriComponents components = UriComponentsBuilder.newInstance()
                .path(ENDPOINT_LOCATE_HOTSPOT)
                .queryParam("streetAddress1", address.getStreet())
                .queryParam("city", address.getCity())
                .queryParam("regionCode", address.getRegion())
                .queryParam("postalCode", address.getPostalCode())
                .queryParam("radius", radius)
                .queryParam("maxResults", maxReturn)
                .build();

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            LOGGER.info("Making request for hotspot with address. street: {}, city: {}, region: {}, postal code: {}, radius: {}, " +
                            "maxResults: {}", address.getStreet(), address.getCity(), address.getRegion(), address.getPostalCode(),
                    radius, maxReturn);
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(components.toUriString()), HttpMethod.GET, entity, String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), StoreLocatorResultDTO.class);
        }catch (Exception e) {
            LOGGER.error("locateHotspotByStoreAddress() failed.", e);
        }
        return null;
    }

    @Override
    public StoreLocatorResultDTO locateStoreByLatLng(final Market market, Locale locale, double latitude, double longitude, double radius) {

        String regionCode = market.equals(Market.MEXICO) ? "MX" : market.equals(Market.COLOMBIA) ? "CO" : "ES";
        final UriComponentsBuilder builder = UriComponentsBuilder.newInstance()
                .path(ENDPOINT_LOCATE_STORES)
                .queryParam("regionCode", regionCode)
                .queryParam("latitude", latitude)
                .queryParam("longitude", longitude);
        if (radius >= 0) {
            builder.queryParam("radius", radius);
        }

        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            LOGGER.info("Making request for stores with lat/long. latitude: {}, Longitude: {}, radius: {}",
                    latitude, longitude, radius);
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    getURL(builder.build().toUriString()), HttpMethod.GET, entity, String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), StoreLocatorResultDTO.class);
        }catch (Exception e) {
            LOGGER.error("locateHotspotByLatLng() failed", e);
        }
        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

}
