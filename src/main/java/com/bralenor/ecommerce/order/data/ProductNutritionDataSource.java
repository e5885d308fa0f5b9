package com.bralenor.ecommerce.order.data;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.menu.ProductNutrition;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the app asks of this back-end service; the Spring data source implements it over HTTP.
 */
public abstract class ProductNutritionDataSource extends HttpDataSource {
    public ProductNutritionDataSource(String rootUrl) {
        super(rootUrl);
    }

    public abstract Map<String, ProductNutrition> getCalories(Market market, Locale locale, List<OrderProduct> products);
}
