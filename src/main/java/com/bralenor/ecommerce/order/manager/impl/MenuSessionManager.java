package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.manager.MenuManager;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;

/**
 * Looks items up in the menu of the session's store.
 */
class MenuSessionManager extends SessionManager implements MenuManager {

    MenuSessionManager(Session session) {
        super(session);
    }

    @Override
    public Variant getVariantFromMenu(String variantCode) {
        final Menu menu = getSession().getMenu();
        return menu == null || menu.getVariantMap() == null ? null : menu.getVariantMap().get(variantCode);
    }

    @Override
    public Product getProductFromMenu(String productCode) {
        final Menu menu = getSession().getMenu();
        return menu == null || menu.getProductMap() == null ? null : menu.getProductMap().get(productCode);
    }

    @Override
    public Coupon getCouponFromMenu(String couponCode) {
        final Menu menu = getSession().getMenu();
        return menu == null || menu.getCouponMap() == null ? null : menu.getCouponMap().get(couponCode);
    }
}
