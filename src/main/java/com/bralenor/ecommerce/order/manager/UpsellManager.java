/*
 * Declares upsell lookups. The two load calls answer through callbacks whose hooks carry no data,
 * while the getters return variants, codes and products directly as lists.
 */
package com.bralenor.ecommerce.order.manager;

import com.bralenor.ecommerce.order.manager.UpsellManager;
import com.bralenor.ecommerce.order.manager.callback.LoadUpsellProductsByCategoryCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadUpsellVariantsCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import java.util.List;

public interface UpsellManager {
    List<Variant> getUpsellVariants();
    /**
     * Takes a list of codes whose variants are kept out of the result.
     */
    List<Variant> getUpsellVariants(List<String> excludedCodes);
    List<String> getUpsellCodes();
    List<Product> getUpsellProductsByCategory(String category);
    Response<LoadUpsellVariantsCallback> loadUpsellVariants();
    Response<LoadUpsellProductsByCategoryCallback> loadUpsellProductsByCategory();
}
