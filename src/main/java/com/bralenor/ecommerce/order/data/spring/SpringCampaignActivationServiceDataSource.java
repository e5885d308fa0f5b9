package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.CampaignActivationServiceDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.loyalty.Campaign;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.URI;
import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

import org.springframework.web.client.RestTemplate;

public class SpringCampaignActivationServiceDataSource extends CampaignActivationServiceDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringCampaignActivationServiceDataSource.class);
    private SpringRestTemplateHandler mHandler;

    public SpringCampaignActivationServiceDataSource(RestTemplate restTemplate, String campaignActivationServiceBaseUrl) {
        super(campaignActivationServiceBaseUrl);
        this.mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public Campaign getCampaignMessage(Market market, Locale language, String name, String email, String baseValue) {
        if (StringUtil.isBlank(email) || StringUtil.isBlank(name) || StringUtil.isBlank(baseValue)) {
            LOGGER.debug("Missing information");
            return null;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, language);

        HttpEntity<String> entity = new HttpEntity<>("", headers);

        UriComponents uriComponents = UriComponentsBuilder.newInstance()
                .path("campaigns")
                .queryParam("name", name)
                .queryParam("email", email)
                .queryParam("baseValue", baseValue)
                .build()
                .encode();

        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(
                    URI.create(getURL(uriComponents.toUriString())), HttpMethod.GET, entity, String.class);

            Campaign campaign = Gsons.DEFAULT_GSON.fromJson(response.getBody(), Campaign.class);
            return campaign;

        } catch (Exception e) {
            LOGGER.error("Targeted Promotion - Twists - request failed", e);
        }

        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
