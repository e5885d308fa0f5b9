/*
 * Reads order-tracking state by track id or by phone, reads a store's tracker status, and sends a
 * customer's choice of push or SMS for GPS updates, each call scoped to a market and locale.
 */
package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.exception.GpsOptInFailureException;
import com.bralenor.ecommerce.order.models.tracker.OptInGpsPushSmsRequest;
import com.bralenor.ecommerce.order.models.tracker.StoreTrackerStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderInfo;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import java.util.List;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class TrackerDataSourceV2 extends HttpDataSource {
    public TrackerDataSourceV2(String rootUrl) {
        super(rootUrl);
    }

    public abstract TrackerOrderStatus getOrderStatusByTrackId(Market market, Locale locale, String trackId);

    /**
     * A phone can match several orders, so this returns a list, whereas a track id gives a single
     * status.
     */
    public abstract List<TrackerOrderInfo> getOrderTrackerInfoByPhone(Market market, Locale locale, String phone);

    public abstract StoreTrackerStatus getStoreTrackerStatus(Market market, Locale locale, String storeId);

    /**
     * Returns nothing on success; a refused opt-in comes back as GpsOptInFailureException.
     */
    public abstract void optInGpsToPushOrSms(Market market, Locale locale, OptInGpsPushSmsRequest request) throws GpsOptInFailureException;
}
