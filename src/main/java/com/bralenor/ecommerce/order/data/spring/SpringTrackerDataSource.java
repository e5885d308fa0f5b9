package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSource;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;
import com.bralenor.ecommerce.order.util.TrackerXmlUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.xml.sax.SAXException;

import org.springframework.web.client.RestTemplate;

public class SpringTrackerDataSource extends TrackerDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringTrackerDataSource.class);

    private final SpringRestTemplateHandler mSpringRestTemplateHandler;
    public SpringTrackerDataSource(final RestTemplate restTemplate,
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
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);

        try {
            final RestTemplate restTemplate = getRestTemplate();
            final String response = restTemplate
                .exchange(getURL("GetTrackerData?StoreID={storeId}&OrderKey={orderKey}"), HttpMethod.GET,
                    request, String.class, storeId, orderKey)
                .getBody();
            return getTrackerResult(response);
        } catch (final Exception e) {
            LOGGER.error("getOrderStatusByOrderKey failed.", e);
        }

        return null;
    }

    @Override
    public TrackerResult getOrderStatusByPhone(final Market market, final Locale locale, final String phone) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);
        try {
            final RestTemplate restTemplate = getRestTemplate();
            final String response = restTemplate
                .exchange(getURL("GetTrackerData?Phone={phone}"), HttpMethod.GET, request, String.class, phone)
                .getBody();
            return getTrackerResult(response);
        } catch (final Exception e) {
            LOGGER.warn("Tracker failed.", e);
        }

        return null;
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mSpringRestTemplateHandler.setUserAgent(userAgent);
    }

    private TrackerResult getTrackerResult(final String xml) {
        try {
            return TrackerXmlUtil.buildTrackerResult(xml);
        } catch (final ParserConfigurationException pce) {
            LOGGER.warn("Xml Parse Failure", pce);
        } catch (final IOException ioe) {
            LOGGER.warn("IOException on tracker xml parsing", ioe);
        } catch (final SAXException se) {
            LOGGER.warn("SAXException on tracker xml parsing", se);
        }

        return null;
    }

}
