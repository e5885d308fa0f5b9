package com.bralenor.ecommerce.order;

import com.bralenor.ecommerce.order.models.order.OrderTestConfiguration;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Switches the app sets on the SDK: which optional loads and checks the managers make, and the
 * limits they apply.
 */
@Getter
@Setter
public class SDKConfiguration {
    /** The store's menu is loaded with the store. */
    private boolean storeMenuLoadingEnabled = true;
    /** Read in one pass over the stream rather than through Gson's tree. */
    private boolean streamMenuDeserializationEnabled;
    /** Closed stores can still be ordered from, for a later time. */
    private boolean futureOrderEnabled;
    private boolean loyaltyEnabled;
    private boolean loyaltyAvailable;
    private boolean creditCardOrdersAccepted = true;
    /** Signing in also loads the customer's past orders. */
    private boolean historyFetchOnLoginEnabled = true;
    /** Placing an order reloads the customer's past orders. */
    private boolean historyFetchOnPlaceOrderEnabled = true;
    private boolean filterDeliveryHotspot;
    /**
     * A new order starts with an empty cart; off, the cart goes on to the new order, less what its
     * store doesn't sell (the app rewrites half-and-half codes first and tells what was removed).
     */
    private boolean clearCartOnNewOrder;
    /** Reordering a delivery order first checks the address still has a delivering store. */
    private boolean verifyDeliveryStoreForHistoricalOrders = true;
    private boolean calculateNutritionEnabled;
    private int giftCardQuantityLimit = 3;
    /** City lines the store locator is sent in a shorter form, keyed by the long form. */
    private Map<String, String> shortZipMap = new HashMap<>();
    private OrderTestConfiguration orderTestConfiguration = new OrderTestConfiguration();
}
