package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;
import java.util.List;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class UpsellDataSource extends HttpDataSource {
    public UpsellDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract UpsellData getUpsell();

    public abstract List<UpsellCategory> getUpsellCategories();
}
