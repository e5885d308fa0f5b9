package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.CardDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.creditcard.CardInformation;
import com.bralenor.ecommerce.order.models.creditcard.CardInformationResponse;
import com.bralenor.ecommerce.order.models.creditcard.CreateCardRequest;
import com.google.gson.Gson;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import org.springframework.web.client.RestTemplate;

public class SpringCardDataSource extends CardDataSource {
    private static final String URL_CREATE_CARD = "global-payment-gateway-service/v3/cards";
    private static final String URL_DELETE_CARD_BY_ID(String cardId) {
        return new StringBuilder().
                append(URL_CREATE_CARD).
                append("/").
                append(cardId).
                toString();
    }
    private static final String URL_GET_CARDS = "global-payment-gateway-service/v3/cards";
    private static final String URL_GET_CARD_BY_ID(String cardId) {
        return new StringBuilder().
                append(URL_GET_CARDS).
                append("/").
                append(cardId).
                toString();
    }
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringCardDataSource.class);
    private final SpringRestTemplateHandler handler;

    public SpringCardDataSource(RestTemplate restTemplate, String baseUrl) {
        super(baseUrl);
        this.handler = new SpringRestTemplateHandler(restTemplate);
    }

    private RestTemplate getRestTemplate() {
        return this.handler.getRestTemplate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CardInformation createCard(CreateCardRequest createCardRequest, String globalBasketToken, Market market, Locale language) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", globalBasketToken);
        addMarketToHeader(headers, market, language);

        Gson gson = Gsons.DEFAULT_GSON;
        HttpEntity<String> entity = new HttpEntity<>(gson.toJson(createCardRequest), headers);

        try {
            String body = getRestTemplate().exchange(
                    getURL(URL_CREATE_CARD), HttpMethod.POST, entity, String.class)
                    .getBody();
            LOGGER.debug("createCard Response: " + body);
            return gson.fromJson(body, CardInformation.class);
        } catch(Exception e) {
            LOGGER.warn("Unable to add card", e);
        }

        return new CardInformation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteCard(String cardId, String globalBasketToken, Market market, Locale language) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", globalBasketToken);
        addMarketToHeader(headers, market, language);

        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            getRestTemplate().exchange(
                    getURL(URL_DELETE_CARD_BY_ID(cardId)), HttpMethod.DELETE, entity, String.class);
            LOGGER.debug("getCardById Response: ");
        } catch(Exception e) {
            LOGGER.warn("unable to  delete card --> failed.", e);
            throw e;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CardInformationResponse getAllCards(String globalBasketToken, Market market, Locale language) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", globalBasketToken);
        addMarketToHeader(headers, market, language);
        HttpEntity<String> entity = new HttpEntity<>(headers);
        try {
            String body = getRestTemplate().exchange(
                    getURL(URL_GET_CARDS), HttpMethod.GET, entity, String.class)
                    .getBody();
            LOGGER.debug("getAllCards Response: " + body);
            return Gsons.DEFAULT_GSON.fromJson(body, CardInformationResponse.class);
        } catch(Exception e) {
            LOGGER.warn("unable to get all cards --> failed.", e);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CardInformation getCardById(String cardId, String globalBasketToken, Market market, Locale language) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", globalBasketToken);
        addMarketToHeader(headers, market, language);

        HttpEntity<String> entity = new HttpEntity<>(headers);

        try {
            String body = getRestTemplate().exchange(
                    getURL(URL_GET_CARD_BY_ID(cardId)), HttpMethod.GET, entity, String.class)
                    .getBody();
            LOGGER.debug("getCardById Response: " + body);
            return Gsons.DEFAULT_GSON.fromJson(body, CardInformation.class);
        } catch(Exception e) {
            LOGGER.warn("unable to get card by id --> failed.", e);
        }
        return new CardInformation();
    }

    /** {@inheritDoc} */
    @Override
    public void setUserAgent(String userAgent) {
        this.handler.setUserAgent(userAgent);
    }
}
