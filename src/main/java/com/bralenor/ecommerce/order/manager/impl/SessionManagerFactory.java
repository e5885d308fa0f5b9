/*
 * Implements ManagerFactory by wrapping the given session in a new manager of the matching type on
 * every call. The managers share nothing but that session. So two managers built for the same
 * session see each other's changes, while managers for different sessions stay apart.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.ManagerFactory;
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

/**
 * Builds a new manager for each call; the managers keep no state of their own beyond the session
 * they work on.
 */
public class SessionManagerFactory implements ManagerFactory {

    @Override
    public CampusBaseSiteLocatorManager getCampusBaseSiteLocatorManager(Session session) {
        return new CampusBaseSiteLocatorSessionManager(session);
    }

    @Override
    public CartManager getCartManager(Session session) {
        // Cart edits go straight into the session's lists, so the returned manager can be dropped
        // right after use without losing them.
        return new CartSessionManager(session);
    }

    @Override
    public CustomerManager getCustomerManager(Session session) {
        return new CustomerSessionManager(session);
    }

    @Override
    public GiftCardManager getGiftCardManager(Session session) {
        return new GiftCardSessionManager(session);
    }

    @Override
    public LoyaltyManager getLoyaltyManager(Session session) {
        return new LoyaltySessionManager(session);
    }

    @Override
    public MenuManager getMenuManager(Session session) {
        // Menu lookups read the menu that StoreManager.loadStore puts on the session, so they
        // return null until a store menu has been loaded.
        return new MenuSessionManager(session);
    }

    @Override
    public OrderManager getOrderManager(Session session) {
        return new OrderSessionManager(session);
    }

    @Override
    public StoreLocatorManager getStoreLocatorManager(Session session) {
        return new StoreLocatorSessionManager(session);
    }

    @Override
    public StoreManager getStoreManager(Session session) {
        // loadStore creates its own UpsellSessionManager on the same session. Upsell variants are
        // therefore loaded with the menu whether or not getUpsellManager is ever called.
        return new StoreSessionManager(session);
    }

    @Override
    public StorePresentationManager getStorePresentationManager(Session session) {
        return new StorePresentationSessionManager(session);
    }

    @Override
    public TrackerManager getTrackerManager(Session session) {
        return new TrackerSessionManager(session);
    }

    @Override
    public UpsellManager getUpsellManager(Session session) {
        return new UpsellSessionManager(session);
    }
}
