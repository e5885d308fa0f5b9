package com.bralenor.android.sdk.data.http.power;

import com.bralenor.ecommerce.order.data.spring.SpringRestTemplateHandler;

import org.springframework.web.client.RestTemplate;

/**
 * The one rest template the app's own data sources share, with the SDK's message converters.
 */
public final class PowerRestClient {
    private static final PowerRestClient INSTANCE = new PowerRestClient();
    private final RestTemplate restTemplate = new SpringRestTemplateHandler(new RestTemplate()).getRestTemplate();

    private PowerRestClient() {
    }

    public static PowerRestClient getInstance() {
        return INSTANCE;
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }
}
