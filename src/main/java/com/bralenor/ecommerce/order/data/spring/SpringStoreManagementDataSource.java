package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.StoreManagementDataSource;
import com.bralenor.ecommerce.order.models.store.StoreInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

import org.springframework.web.client.RestTemplate;

public class SpringStoreManagementDataSource extends StoreManagementDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringStoreManagementDataSource.class);

    private final SpringRestTemplateHandler mSpringRestTemplateHandler;

    public SpringStoreManagementDataSource(RestTemplate restTemplate, String url) {
        super(url);
        mSpringRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public StoreInfo getStoreInfoByPhone(Market market, Locale locale, String phone) {
        HttpHeaders headers = new HttpHeaders();
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            HttpEntity<StoreInfo> response = mSpringRestTemplateHandler.getRestTemplate().exchange(getURL("storesInfo?phone={phone}"),
                    HttpMethod.GET, entity, StoreInfo.class, phone);
            return response.getBody();
        }
        catch (Exception e) {
            LOGGER.error("Stores Info failed.", e);
        }
        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mSpringRestTemplateHandler.setUserAgent(userAgent);
    }
}
