package com.bralenor.ecommerce.order;

import com.bralenor.android.sdk.common.ConfigProvider;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.data.PersistableDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringCardDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringMxPaymentDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringOpenPayDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringOAuthDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringStoreLocatorInternationalDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringTrackerJsonDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringTrackerDataSourceV2;
import com.bralenor.ecommerce.order.data.spring.SpringUpsellDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringWowPlusDetailDataSource;
import com.bralenor.ecommerce.order.manager.impl.SessionManagerFactory;
import com.bralenor.ecommerce.order.models.customer.Customer;

import org.springframework.web.client.RestTemplate;

/**
 * The SDK's entry: its configuration and the factory that hands out the managers. initialize
 * points the ordering data sources at the back end's root URL.
 */
public final class DominosSDK {
    private static SDKConfiguration configuration = new SDKConfiguration();
    private static ManagerFactory managerFactory = new SessionManagerFactory();

    private DominosSDK() {
    }

    public static SDKConfiguration getConfiguration() {
        return configuration;
    }

    public static ManagerFactory getManagerFactory() {
        return managerFactory;
    }

    /**
     * Registers the ordering data sources against the back end at baseUrl (which ends with a
     * slash), each under its service's folder: power/ (stores, menus, orders, customers), as/
     * (sign-in tokens), store-locator-international/, tracker/ and openpay/ (the card tokenizer); the card gateway's, the payment sessions' and the wallet's paths start at the base itself. The signed-in customer is kept in memory.
     */
    public static void initialize(SDKConfiguration sdkConfiguration, String baseUrl) {
        configuration = sdkConfiguration;
        ConfigProvider.setRootURL(baseUrl);
        final RestTemplate restTemplate = new RestTemplate();
        DataProvider.setCardDataSource(new SpringCardDataSource(restTemplate, baseUrl));
        DataProvider.setPowerDataSource(new SpringPowerDataSource(restTemplate, baseUrl + "power/"));
        DataProvider.setOAuthDataSource(new SpringOAuthDataSource(restTemplate, baseUrl + "as/"));
        DataProvider.setsStoreLocatorInternationalDataSource(
                new SpringStoreLocatorInternationalDataSource(restTemplate, baseUrl + "store-locator-international/"));
        DataProvider.setTrackerSource(new SpringTrackerJsonDataSource(restTemplate, baseUrl + "tracker/"));
        DataProvider.setTrackerSourceV2(new SpringTrackerDataSourceV2(restTemplate, baseUrl + "tracker/"));
        DataProvider.setWowPlusDetailDataSource(new SpringWowPlusDetailDataSource(restTemplate, baseUrl));
        DataProvider.setMxPaymentDataSource(new SpringMxPaymentDataSource(restTemplate, baseUrl));
        DataProvider.setOpenPayDataSource(new SpringOpenPayDataSource(restTemplate, baseUrl + "openpay/", ""));
        DataProvider.setUpsellDataSource(new SpringUpsellDataSource(restTemplate, ConfigProvider.getMainUrl()));
        DataProvider.setCustomerDataSource(new PersistableDataSource<Customer>() {
            private Customer customer;

            @Override
            public Customer getPersistedEntity() {
                return customer;
            }

            @Override
            public void persistEntity(Customer entity) {
                customer = entity;
            }
        });
    }
}
