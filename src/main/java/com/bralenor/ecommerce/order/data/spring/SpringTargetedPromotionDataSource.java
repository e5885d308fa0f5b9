package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.TargetedPromotionDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import com.bralenor.ecommerce.order.util.StringUtil;

import he.b_2;
import he.c_2;

import java.util.Locale;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import re.s_2;

public class SpringTargetedPromotionDataSource extends TargetedPromotionDataSource {
    @Generated
    private static final b_2 LOGGER = c_2.c(SpringTargetedPromotionDataSource.class);
    private final SpringRestTemplateHandler mHandler;

    public SpringTargetedPromotionDataSource(final s_2 restTemplate,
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
            LOGGER.k("Targeted Promotion - Twists - request failed.", e);
        }
        return null;
    }
}
