package com.bralenor.ecommerce.order.data.spring;


import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.OpenPayDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.payment.openPay.GetCardTokenRequest;
import com.bralenor.ecommerce.order.models.payment.openPay.TokenizedCardResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import org.springframework.web.client.RestTemplate;


public class SpringOpenPayDataSource extends OpenPayDataSource {

    private static String URL_OPEN_PAY_ANTI_FRAUD(String deviceSessionId, String merchantId) {
        return "antifraud/" + deviceSessionId + "/components?s=" + merchantId;
    }
    private static String URL_OPEN_PAY_GET_TOKEN(String merchantId) {
        return "v1/groups/" + merchantId + "/tokens";
    }

    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringOpenPayDataSource.class);
    private final SpringRestTemplateHandler mHandler;
    private final String mApiKey;

    /**
     * @param restTemplate the rest template used to do requests
     * @param baseUrl the base url to represent this datasource
     * @param apiKey the open pay api key
     */
    public SpringOpenPayDataSource(RestTemplate restTemplate, String baseUrl, String apiKey) {
        super(baseUrl);
        mHandler = new SpringRestTemplateHandler(restTemplate);
        mApiKey = apiKey;

    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

    @Override
    public void antiFraud(String deviceSessionId, String merchantId, Market market, Locale locale, String env) {
        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.set("Authorization", "Basic " + mApiKey);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        
        try {
            mHandler.getRestTemplate().exchange(getURL(URL_OPEN_PAY_ANTI_FRAUD(deviceSessionId, merchantId)), HttpMethod.GET,
                    new HttpEntity<>(headers), String.class);
        } catch (Exception ex) {
            LOGGER.error("antiFraud() failed.", ex);
            throw ex;
        }
        
    }

    @Override
    public TokenizedCardResponse getTokenWithCard(String merchantId, GetCardTokenRequest getCardTokenRequest, Market market, Locale locale, String env) {

        final HttpHeaders headers = new HttpHeaders();
        headers.set("X-DPZ-CAPTCHA", env);
        headers.set("Authorization", "Basic " + mApiKey);
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        
        try {
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(URL_OPEN_PAY_GET_TOKEN(merchantId)), HttpMethod.POST,
                    new HttpEntity<>(Gsons.DEFAULT_GSON.toJson(getCardTokenRequest), headers), String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), TokenizedCardResponse.class);

        } catch (Exception ex) {
            LOGGER.error("getTokenWithCard() failed.", ex);
            throw ex;
        }
    }
}
