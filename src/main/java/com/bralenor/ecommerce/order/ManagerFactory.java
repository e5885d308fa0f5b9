/*
 * Declares a factory that hands out one manager object per ordering area, such as cart, customer,
 * menu, orders, store lookup, tracking and upsell, each built for a given Session. How instances
 * are created or shared between calls is left to the implementing class.
 */
package com.bralenor.ecommerce.order;

import com.bralenor.ecommerce.order.manager.CampusBaseSiteLocatorManager;
import com.bralenor.ecommerce.order.manager.CartManager;
import com.bralenor.ecommerce.order.manager.CustomerManager;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.LoyaltyManager;
import com.bralenor.ecommerce.order.manager.MenuManager;
import com.bralenor.ecommerce.order.manager.OrderManager;
import com.bralenor.ecommerce.order.manager.StoreLocatorManager;
import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.StorePresentationManager;
import com.bralenor.ecommerce.order.manager.TrackerManager;
import com.bralenor.ecommerce.order.manager.UpsellManager;
import com.bralenor.ecommerce.order.manager.impl.Session;

/**
 * Every method has the same shape, a Session in and one manager out, so adding an area means
 * adding one more getter here and in every implementation.
 */
public interface ManagerFactory {

    CampusBaseSiteLocatorManager getCampusBaseSiteLocatorManager(Session session);

    CartManager getCartManager(Session session);

    CustomerManager getCustomerManager(Session session);

    GiftCardManager getGiftCardManager(Session session);

    LoyaltyManager getLoyaltyManager(Session session);

    MenuManager getMenuManager(Session session);

    OrderManager getOrderManager(Session session);

    StoreLocatorManager getStoreLocatorManager(Session session);

    StoreManager getStoreManager(Session session);

    StorePresentationManager getStorePresentationManager(Session session);

    TrackerManager getTrackerManager(Session session);

    UpsellManager getUpsellManager(Session session);
}
