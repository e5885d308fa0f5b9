/*
 * Declares two abstract calls on a Customer, both returning WowPlusCustomerDetail, implemented by
 * subclasses against the base URL passed to HttpDataSource. Here Market and Locale follow the
 * customer rather than leading. Neither method declares a checked exception.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.wow_plus.WowPlusCustomerDetail;

import java.util.Locale;

public abstract class WowPlusDetailDataSource extends HttpDataSource {
  public WowPlusDetailDataSource(String baseUrl) {
    super(baseUrl);
  }

  public abstract WowPlusCustomerDetail getWowPlusDetail(Customer customer, Market market, Locale locale);

  public abstract WowPlusCustomerDetail sendWowPlusEmail(Customer customer, Market market, Locale locale);
}
