package com.bralenor.ecommerce.order;

import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.data.PersistableDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringOAuthDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringPowerDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringTrackerJsonDataSource;
import com.bralenor.ecommerce.order.data.spring.SpringTrackerDataSourceV2;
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
     * Registers the ordering data sources (stores, menus, orders, customers, sign-in, tracking)
     * against rootUrl, which ends with a slash, and keeps the signed-in customer in memory until
     * the app registers a store of its own.
     */
    public static void initialize(SDKConfiguration sdkConfiguration, String rootUrl) {
        configuration = sdkConfiguration;
        final RestTemplate restTemplate = new RestTemplate();
        DataProvider.setPowerDataSource(new SpringPowerDataSource(restTemplate, rootUrl));
        DataProvider.setOAuthDataSource(new SpringOAuthDataSource(restTemplate, rootUrl));
        DataProvider.setTrackerSource(new SpringTrackerJsonDataSource(restTemplate, rootUrl));
        DataProvider.setTrackerSourceV2(new SpringTrackerDataSourceV2(restTemplate, rootUrl));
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
