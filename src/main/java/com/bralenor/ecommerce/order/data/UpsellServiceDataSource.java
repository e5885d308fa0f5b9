package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.upsell.OrderForUpsell;
import com.bralenor.ecommerce.order.models.upsell.UpsellForOrder;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class UpsellServiceDataSource extends HttpDataSource {
    public UpsellServiceDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract UpsellForOrder getGuestUpsell(Market market, Locale locale, OrderForUpsell orderForUpsell);

    public abstract UpsellForOrder getUpsellForHistoricalOrder(Market market, Locale locale, OrderForUpsell orderForUpsell, AuthorizedCustomer authorizedCustomer);
}
