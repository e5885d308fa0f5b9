/*
 * Fetches two upsell configuration files over HTTP through a RestTemplate and maps their JSON
 * bodies to model objects with the shared default Gson. getUpsell maps the whole body to one
 * UpsellData, while getUpsellCategories reads only the "categories" array of the body's top-level
 * object. Both methods log and return null on any exception, so callers get the same null for
 * network, HTTP and parse failures.
 */
package com.bralenor.ecommerce.order.data.spring;

import com.bralenor.ecommerce.order.data.UpsellDataSource;
import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Type;
import java.util.List;

import org.springframework.http.HttpEntity;

import org.springframework.web.client.RestTemplate;

/**
 * Get Upsell data.
 */
public class SpringUpsellDataSource extends UpsellDataSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringUpsellDataSource.class);
    /**
     * Holds the RestTemplate used by both fetches and receives the user agent passed to
     * setUserAgent.
     */
    private final SpringRestTemplateHandler mSpringRestTemplateHandler;

    public SpringUpsellDataSource(RestTemplate restTemplate, String baseUrl) {
        super(baseUrl);
        mSpringRestTemplateHandler = new SpringRestTemplateHandler(restTemplate);
    }

    @Override
    public UpsellData getUpsell() {
        try {
            final HttpEntity<String> response = mSpringRestTemplateHandler.getRestTemplate()
                    .getForEntity(getURL("upsell.cfg"), String.class);
            // Gson returns null for a null or empty body, so such a response yields null here
            // without reaching the catch.
            return Gsons.DEFAULT_GSON.fromJson(response.getBody(), UpsellData.class);
        } catch (Exception e) {
            LOGGER.warn("Failed to load Upsell data.", e);
        }
        return null;
    }

    @Override
    public List<UpsellCategory> getUpsellCategories()
    {
        try {
            final HttpEntity<String> response = mSpringRestTemplateHandler.getRestTemplate()
                    .getForEntity(getURL("category_upsells.cfg"), String.class);

            Type listType = new TypeToken<List<UpsellCategory>>(){}.getType();

            JsonParser parser = new JsonParser();
            // The cast fails when the body's top level is not an object, for example a bare array,
            // and the catch turns that into null.
            JsonObject rulesJson = (JsonObject) parser.parse(response.getBody());
            // If the object has no "categories" member, getAsJsonArray returns null and Gson maps
            // that null to a null list.
            return Gsons.DEFAULT_GSON.fromJson(rulesJson.getAsJsonArray("categories"), listType);

        } catch (Exception e) {
            LOGGER.warn("Failed to load inline Upsell data.", e);
        }
        return null;
    }

    @Override
    public void setUserAgent(String userAgent) {
        mSpringRestTemplateHandler.setUserAgent(userAgent);
    }
}
