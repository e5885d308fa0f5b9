package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.models.customer.Customer;

import lombok.Getter;
import lombok.Setter;

/**
 * A session that holds its own customer, so several customers can be served side by side instead
 * of the one persisted customer (see CustomerAgent).
 */
@Getter
@Setter
public class MultiCustomerSession extends Session {
    private Customer customer;
}
