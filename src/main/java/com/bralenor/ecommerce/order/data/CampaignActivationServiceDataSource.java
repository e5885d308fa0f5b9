package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.loyalty.Campaign;
import java.util.Locale;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class CampaignActivationServiceDataSource extends HttpDataSource {
    public CampaignActivationServiceDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract Campaign getCampaignMessage(Market market, Locale language, String name, String email, String baseValue);
}
