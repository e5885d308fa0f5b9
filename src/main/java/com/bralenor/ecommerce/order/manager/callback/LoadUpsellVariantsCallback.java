/*
 * Hears only success or failure; neither hook passes any loaded variants.
 */
package com.bralenor.ecommerce.order.manager.callback;

public interface LoadUpsellVariantsCallback extends Callback {
    void onUpsellVariantsLoaded();
    void onUpsellVariantsRequestFailure();
}
