/*
 * Reads items out of the session's menu by code, returning null when no menu is loaded or the code
 * is unknown. It also builds side lists from the comma-separated code lists that variants and
 * products carry. Default sides take each entry's quantity from the text, while available sides
 * keep only the codes the menu lists for the product's type.
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.manager.MenuManager;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Side;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
        // Returns null when no menu is loaded, the menu has no variant map, or the code is absent;
        // the product and coupon lookups below behave the same way.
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

    @Override
    public List<Side> getDefaultSidesForVariant(String variantCode) {
        final List<Side> sides = new ArrayList<>();
        final Variant variant = getVariantFromMenu(variantCode);
        if (variant == null || StringUtil.isBlank(variant.getDefaultSide())) {
            return sides;
        }
        // The default side text is a comma-separated list of code or code=quantity entries. E.g.
        // "A=2,B" gives side A with quantity 2 and side B with quantity 1.
        for (String entry : variant.getDefaultSide().split(",")) {
            final String[] codeAndQuantity = entry.split("=");
            // An entry whose code part is blank, such as "=2", adds no side.
            if (StringUtil.isBlank(codeAndQuantity[0])) {
                continue;
            }
            final Side side = new Side();
            side.setCode(codeAndQuantity[0].trim());
            // The side's name is taken from the menu product with the same code; when there is no
            // such product, the name stays unset.
            final Product product = getProductFromMenu(side.getCode());
            if (product != null) {
                side.setName(product.getName());
            }
            try {
                // A missing or non-numeric quantity falls back to 1.
                side.setDefaultQuantity(codeAndQuantity.length > 1 ? Integer.parseInt(codeAndQuantity[1].trim()) : 1);
            } catch (NumberFormatException e) {
                side.setDefaultQuantity(1);
            }
            sides.add(side);
        }
        return sides;
    }

    @Override
    public List<Side> getAvailableSidesForProduct(String productCode) {
        final List<Side> sides = new ArrayList<>();
        final Menu menu = getSession().getMenu();
        final Product product = getProductFromMenu(productCode);
        // When a product was found, a menu is loaded, so menu is not null past this check.
        if (product == null || menu.getSideMap() == null || StringUtil.isBlank(product.getAvailableSides())) {
            return sides;
        }
        // Sides are grouped by product type and then keyed by code. Codes the product lists that
        // the menu does not hold for its type are dropped, and quantities after "=" are ignored.
        // The menu's own Side objects are returned, in the product's order.
        final Map<String, Side> listed = menu.getSideMap().get(product.getProductType());
        for (String entry : product.getAvailableSides().split(",")) {
            final String code = entry.split("=")[0].trim();
            if (listed != null && listed.containsKey(code)) {
                sides.add(listed.get(code));
            }
        }
        return sides;
    }

    @Override
    public Category getFoodCategory() {
        final Menu menu = getSession().getMenu();
        if (menu == null) {
            return null;
        }
        // Returns the menu's Food category when the menu has one. Otherwise it builds a new
        // category on each call, holding the menu's top-level categories, and does not store it in
        // the menu.
        Category food = menu.getCategoryMap() == null ? null : menu.getCategoryMap().get("Food");
        if (food == null) {
            food = new Category();
            food.setCode("Food");
            food.setName("Food");
            food.setCategories(menu.getCategories());
        }
        return food;
    }
}
