package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TrackerDataSource;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;
import com.bralenor.ecommerce.order.util.TrackerXmlUtil;

import he.b_2;
import he.c_2;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.xml.sax.SAXException;

import re.s_2;

public class SpringTrackerDataSource extends TrackerDataSource {
    @Generated
    private static final b_2 LOGGER = c_2.c(SpringTrackerDataSource.class);

    private final SpringRestTemplateHandler mSpringRestTemplateHandler;
    public SpringTrackerDataSource(final s_2 restTemplate,
                                   final String baseUrl) {

        super(baseUrl);
        mSpringRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    private s_2 getRestTemplate() {
        return mSpringRestTemplateHandler.getRestTemplate();
    }

    @Override
    public TrackerResult getOrderStatusByOrderKey(final Market market, final Locale locale, final String storeId,
                                                  final String orderKey) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);

        try {
            final s_2 restTemplate = getRestTemplate();
            final String response = restTemplate
                .exchange(getURL("GetTrackerData?StoreID={storeId}&OrderKey={orderKey}"), HttpMethod.GET,
                    request, String.class, storeId, orderKey)
                .getBody();
            return getTrackerResult(response);
        } catch (final Exception e) {
            LOGGER.k("getOrderStatusByOrderKey failed.", e);
        }

        return null;
    }

    @Override
    public TrackerResult getOrderStatusByPhone(final Market market, final Locale locale, final String phone) {
        final HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>(headers);
        try {
            final s_2 restTemplate = getRestTemplate();
            final String response = restTemplate
                .exchange(getURL("GetTrackerData?Phone={phone}"), HttpMethod.GET, request, String.class, phone)
                .getBody();
            return getTrackerResult(response);
        } catch (final Exception e) {
            LOGGER.l("Tracker failed.", e);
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
            LOGGER.l("Xml Parse Failure", pce);
        } catch (final IOException ioe) {
            LOGGER.l("IOException on tracker xml parsing", ioe);
        } catch (final SAXException se) {
            LOGGER.l("SAXException on tracker xml parsing", se);
        }

        return null;
    }

}
