/*
 * Hears only success or failure; neither hook passes any loaded products.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface LoadUpsellProductsByCategoryCallback extends Callback {
    void onUpsellProductsByCategoryLoaded();
    void onUpsellProductsByCategoryRequestFailure();
}
