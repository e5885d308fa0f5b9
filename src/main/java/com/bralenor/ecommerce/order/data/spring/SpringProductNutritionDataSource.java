package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.data.ProductNutritionDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.menu.ProductNutrition;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.google.gson.reflect.TypeToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Generated;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

import org.springframework.web.client.RestTemplate;

public class SpringProductNutritionDataSource extends ProductNutritionDataSource {
    @Generated
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringProductNutritionDataSource.class);

    private final SpringRestTemplateHandler mHandler;

    public SpringProductNutritionDataSource(RestTemplate restTemplate, String url) {
        super(url);
        mHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public Map<String, ProductNutrition> getCalories(Market market, Locale locale, List<OrderProduct> products) {

        if (products == null || products.isEmpty()) {
            return null;
        }

        OrderProduct[] productsArray = new OrderProduct[products.size()];
        productsArray = products.toArray(productsArray);

        String requestBody = Gsons.ORDER_PRODUCTS_SERIALIZER_GSON.toJson(productsArray);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        addMarketToHeader(headers, market, locale);
        HttpEntity<String> entity = new HttpEntity<>(requestBody, headers);
        try {
            HttpEntity<String> response = mHandler.getRestTemplate().exchange(getURL("nutrition?nutrient=calories"), HttpMethod.POST, entity, String.class);
            Type type = new TypeToken<HashMap<String, ProductNutrition>>(){}.getType();
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), type);
        } catch (Exception e) {
            LOGGER.error("Product Nutrition - Calories - request failed.", e);
            return null;
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        mHandler.setUserAgent(userAgent);
    }
}
