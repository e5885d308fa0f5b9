package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.coupon.TargetedPromotion;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class TargetedPromotionDataSource extends HttpDataSource {
    public TargetedPromotionDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract TargetedPromotion getPromotion(Market market, Locale locale, String twistsUrl, String orderId);
}
