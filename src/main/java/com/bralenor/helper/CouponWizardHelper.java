package com.bralenor.helper;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponProductGroup;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The coupon wizard's state: the coupon line being filled (kept on the session), the products
 * that its groups allow, and the menu's coupons that the order can take.
 */
public class CouponWizardHelper {

    /** What adding a coupon to the order came to. */
    public enum CouponErrorType {
        VALID_COUPON,
        FULFILLED,
        INVALID_COUPON,
        BELOW_MINIMUM_ORDER_AMOUNT,
        COUPON_EXCLUSIVITY_VIOLATION,
        USAGE_COUNT_VIOLATION,
        PROMO_CODE_INVALIDATED_VIOLATION,
        PROMO_CODE_INACTIVE_VIOLATION,
        STORE_OPTED_OUT_FOR_COBB,
        FUTURE_TIME_ERROR,
        FUTURE_TIME_STORE_CLOSED_DELIVERY,
        FUTURE_TIME_STORE_CLOSED_CARRYOUT
    }

    private final MobileAppSession session;

    public CouponWizardHelper(MobileAppSession session) {
        this.session = session;
    }

    /** The coupon line the wizard fills, or null when none is being filled. */
    public OrderCoupon getCouponLine() {
        return session.getCouponLine();
    }

    /** Starts the wizard on that coupon line. */
    public void initialize(OrderCoupon couponLine) {
        session.setCouponLine(couponLine);
    }

    /** The menu's coupon for the line the wizard works on, or null. */
    public Coupon getCoupon() {
        OrderCoupon couponLine = session.getCouponLine();
        return couponLine == null ? null : new MenuHelper(session).getCoupon(couponLine.getCouponCode());
    }

    /** The menu's products that the group allows, by product code. */
    public Map<String, Product> createProductGroupMap(CouponProductGroup productGroup) {
        Map<String, Product> products = new HashMap<>();
        if (productGroup.getProductCodes() == null) {
            return products;
        }
        MenuHelper menuHelper = new MenuHelper(session);
        for (String code : productGroup.getProductCodes()) {
            Product product = menuHelper.getProductFromProductCode(code);
            if (product != null) {
                products.put(code, product);
            }
        }
        return products;
    }

    /**
     * Keeps in the category tree only the products of that map: each category's product codes are
     * narrowed to them, and sub-categories left with no product are dropped.
     */
    public void filterCategory(Category category, Map<String, Product> products) {
        if (category.getProducts() != null) {
            List<String> kept = new ArrayList<>();
            for (String code : category.getProducts()) {
                if (products.containsKey(code)) {
                    kept.add(code);
                }
            }
            category.setProducts(kept);
        }
        if (category.getCategories() != null) {
            List<Category> children = new ArrayList<>(category.getCategories());
            for (Iterator<Category> it = children.iterator(); it.hasNext(); ) {
                Category child = it.next();
                filterCategory(child, products);
                if (isEmpty(child)) {
                    it.remove();
                }
            }
            category.setCategories(children);
        }
    }

    private static boolean isEmpty(Category category) {
        return (category.getProducts() == null || category.getProducts().isEmpty())
                && (category.getCategories() == null || category.getCategories().isEmpty());
    }

    /**
     * The menu's coupons that are not hidden and fit the order: its service method among the
     * coupon's valid ones (when it names any), and no future order for a coupon that forbids one.
     */
    public List<Coupon> getCouponsFromMenu(OrderHelper orderHelper) {
        List<Coupon> coupons = new ArrayList<>();
        Menu menu = session.getMenu();
        if (menu == null) {
            return coupons;
        }
        for (Coupon coupon : menu.getCouponMap().values()) {
            CouponTags tags = coupon.getTags();
            if (tags != null) {
                if (tags.isHidden()
                        || (tags.isNoFutureOrder() && orderHelper.isFutureOrder())
                        || (tags.getValidServiceMethods() != null && !tags.getValidServiceMethods().isEmpty()
                                && !tags.getValidServiceMethods().contains(orderHelper.getServiceMethod()))) {
                    continue;
                }
            }
            coupons.add(coupon);
        }
        return coupons;
    }
}
