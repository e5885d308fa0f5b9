package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.loyalty.CustomerDetail;
import java.util.Map;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class CustomerDetailDataSource extends HttpDataSource {
    public CustomerDetailDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract Map<String, CustomerDetail> getCustomerDetail(String email, Customer customer);
}
