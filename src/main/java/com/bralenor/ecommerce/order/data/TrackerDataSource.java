package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.tracker.TrackerResult;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class TrackerDataSource extends HttpDataSource {
    public TrackerDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract TrackerResult getOrderStatusByOrderKey(Market market, Locale locale, String storeId, String orderKey);

    public abstract TrackerResult getOrderStatusByPhone(Market market, Locale locale, String phone);
}
