package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.store.StoreInfo;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class StoreManagementDataSource extends HttpDataSource {
    public StoreManagementDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract StoreInfo getStoreInfoByPhone(Market market, Locale locale, String phone);
}
