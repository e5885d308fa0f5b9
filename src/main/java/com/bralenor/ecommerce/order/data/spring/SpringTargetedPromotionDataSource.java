package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TargetedPromotionDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import org.springframework.web.client.RestTemplate;

public class SpringTargetedPromotionDataSource extends TargetedPromotionDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringTargetedPromotionDataSource.class);
    private final SpringRestTemplateHandler mHandler;

    public SpringTargetedPromotionDataSource(final RestTemplate restTemplate,
                                             final String baseUrl) {
        super(baseUrl);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public void setUserAgent(final String userAgent) {
        mHandler.setUserAgent(userAgent);
    }

    @Override
    public TargetedPromotion getPromotion(final Market market, final Locale locale,
                                          final String twistsUrl, final String orderId) {
        if (StringUtil.isBlank(twistsUrl)) {
            return null;
        }

        // Initialize headers.
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);

        final HttpEntity<String> request = new HttpEntity<>("", headers);

        try {
            final String url = twistsUrl + "?ecommOrderId=" + orderId;
            final HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL(url),
                    HttpMethod.GET, request, String.class);
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), TargetedPromotion.class);
        } catch (final Exception e) {
            LOGGER.error("Targeted Promotion - Twists - request failed.", e);
        }
        return null;
    }
}
