package com.bralenor.utils;

import android.content.Context;
import android.content.Intent;

import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.android.sdk.core.cart.CartErrorType;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.helper.DomProductHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.ProductWizardHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rules about what the cart holds.
 */
public final class CartUtil {

    /** The carryout tip's coupon (CouponUtil.CARRYOUT_TIP_COUPON_PULSE_CODE). */
    private static final String CARRYOUT_TIP_COUPON_CODE = "8878";
    /** The states whose stores charge extra for some products (the cart's additional-charge note). */
    private static final List<String> EXTRA_CHARGE_REGIONS = Arrays.asList("AK", "HI");

    private CartUtil() {
    }

    /** No products, and nothing but the carryout tip's coupon: a cart that is empty for checkout. */
    public static boolean isCartCarryOutTipsCouponWithNoProducts(Session session) {
        List<OrderCoupon> coupons = session.getOrderCoupons();
        if (!isEmpty(session.getOrderProducts()) || isEmpty(coupons)) {
            return false;
        }
        for (OrderCoupon coupon : coupons) {
            if (!CARRYOUT_TIP_COUPON_CODE.equals(coupon.getCouponCode())) {
                return false;
            }
        }
        return true;
    }

    /** The order is priced since its last change, and the pricing refused none of its lines. */
    public static boolean isCartAbleToCheckout(Session session) {
        if (session.getOrderData() == null || session.getOrderData().getAmountsBreakdown() == null) {
            return false;
        }
        for (OrderProduct line : session.getOrderProducts() == null ? Collections.<OrderProduct>emptyList() : session.getOrderProducts()) {
            if (line.getStatus() < 0) {
                return false;
            }
        }
        for (OrderCoupon line : session.getOrderCoupons() == null ? Collections.<OrderCoupon>emptyList() : session.getOrderCoupons()) {
            if (line.getStatus() < 0) {
                return false;
            }
        }
        return true;
    }

    /** The store stands where some products cost extra. */
    public static boolean isHandleCartProductExtraChargeView(Session session) {
        return session.getStoreProfile() != null && session.getStoreProfile().getRegion() != null
                && EXTRA_CHARGE_REGIONS.contains(session.getStoreProfile().getRegion().toUpperCase());
    }

    /**
     * What the order lost when it moved (the session's removed lines): products and coupons,
     * coupons only (CARRYOUT_ONLY when each of them is valid for carryout alone), products only,
     * or null for nothing.
     */
    public static CartErrorType isCouponOrProductsRemoved(MobileAppSession session) {
        boolean products = !isEmpty(session.getRemovedProductLineList());
        List<OrderCoupon> coupons = session.getRemovedCouponLineList();
        if (!isEmpty(coupons)) {
            if (products) {
                return CartErrorType.COUPON_PRODUCT_REMOVED;
            }
            MenuHelper menuHelper = new MenuHelper(session);
            for (OrderCoupon line : coupons) {
                Coupon coupon = menuHelper.getCoupon(line.getCouponCode());
                if (coupon == null || coupon.getTags() == null
                        || !Collections.singletonList(ServiceMethod.CARRYOUT).equals(coupon.getTags().getValidServiceMethods())) {
                    return CartErrorType.COUPON_REMOVED;
                }
            }
            return CartErrorType.COUPON_REMOVED_CARRYOUT_ONLY;
        }
        return products ? CartErrorType.PRODUCT_REMOVED : null;
    }

    /** Deleting the line loses the wings bonus: the bonus is on and it is the order's last wings line. */
    public static boolean shouldShowWingsPopUp(MobileAppSession session, MenuHelper menuHelper, OrderProduct orderProduct) {
        if (!session.isWingsBonusEnabled() || !ProductUtil.isWings(menuHelper.getProductFromVariantCode(orderProduct.getVariantCode()))) {
            return false;
        }
        for (OrderProduct line : session.getOrderProducts()) {
            if (line != orderProduct && ProductUtil.isWings(menuHelper.getProductFromVariantCode(line.getVariantCode()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The cart's one size offer goes under the first medium ("12") pizza line, while it is not yet
     * answered, and only where the order's price comes from no coupon, or from the loyalty coupon
     * (whose pizza is moved up a size).
     */
    public static boolean isFirstEligibleProductToShowLoyaltyInlineUpsell(MobileAppSession session, MenuHelper menuHelper,
            OrderProduct orderProduct, boolean isOrderContainsLoyaltyCoupon, boolean isOrderContainsCoupon) {
        if (session.getUpsellStatus().isInlineLoyaltySizeUpsellAnswered()
                || (isOrderContainsCoupon && !isOrderContainsLoyaltyCoupon)) {
            return false;
        }
        return firstLine(session, menuHelper, true) == orderProduct;
    }

    /**
     * The ranch dipping cup is offered, while not yet answered, under the first pizza line of an
     * order that gets no size offer: one whose inline offers are already validated, or whose price
     * comes from a coupon other than the loyalty coupon.
     */
    public static boolean isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(MobileAppSession session, MenuHelper menuHelper,
            OrderProduct orderProduct, boolean isOrderContainsCoupon, boolean isValidatedForInlineOffers,
            boolean isOrderContainsLoyaltyCoupon) {
        if (session.getUpsellStatus().isInlineDippingUpsellAnswered()
                || !(isValidatedForInlineOffers || (isOrderContainsCoupon && !isOrderContainsLoyaltyCoupon))) {
            return false;
        }
        return firstLine(session, menuHelper, false) == orderProduct;
    }

    /** The order's first pizza line (a medium one when asked), or null. */
    private static OrderProduct firstLine(MobileAppSession session, MenuHelper menuHelper, boolean mediumOnly) {
        for (OrderProduct line : session.getOrderProducts()) {
            if (!ProductUtil.isPizza(menuHelper.getProductFromVariantCode(line.getVariantCode()))) {
                continue;
            }
            Variant variant = menuHelper.getVariant(line.getVariantCode());
            if (!mediumOnly || (variant != null && "12".equals(variant.getSizeCode()))) {
                return line;
            }
        }
        return null;
    }

    /**
     * False for an empty cart: no product and no coupon.
     */
    public static boolean isCartWithProductsOrCoupon(Session session) {
        return !isEmpty(session.getOrderProducts()) || !isEmpty(session.getOrderCoupons());
    }

    /**
     * True when the cart holds nothing but one coupon that brings no products of its own, which
     * can't be checked out alone.
     */
    public static boolean isCartWithSingleNoProductCoupon(Session session) {
        List<OrderCoupon> coupons = session.getOrderCoupons();
        if (!isEmpty(session.getOrderProducts()) || coupons == null || coupons.size() != 1) {
            return false;
        }
        Coupon coupon = session.getCouponMap() == null ? null : session.getCouponMap().get(coupons.get(0).getCouponCode());
        return coupon != null && coupon.getTags() != null && coupon.getTags().isNoProducts();
    }

    /**
     * Opens the product builder on a cart line: the wizard takes the line, its product, flavor and
     * size in edit mode (the builder saves it back in place of the line with its id), outside the
     * coupon wizard and the partial-product flow.
     */
    public static void cartEditProduct(OrderProduct orderProduct, MenuHelper menuHelper, DomProductHelper ninaHelper,
            ProductWizardHelper productWizardHelper, MobileAppSession session, Context context) {
        productWizardHelper.initialize(menuHelper.getProductFromVariantCode(orderProduct.getVariantCode()));
        productWizardHelper.replaceProductLine(orderProduct);
        productWizardHelper.setProductLineInEdit(orderProduct);
        productWizardHelper.setFromCouponWizard(false);
        productWizardHelper.setCreatedFromMenu(false);
        session.setEditMode(true);
        ninaHelper.clearPartialProductsResetProductController();
        context.startActivity(new Intent().setClassName(context, "com.bralenor.product.builder.ProductBuilderActivity"));
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Tells analytics that a line left the cart: a product line with its code, name, quantity and
     * whether it carried the salt warning, or a coupon line with its code.
     */
    public static void trackCartDeletion(MobileAppSession session, Object lineItem, Variant variant, Product product,
                                         boolean paySaltWarning) {
        Analytics.Builder builder = new Analytics.Builder("Cart").eventName("Remove From Cart").eventAction("Tap");
        if (lineItem instanceof OrderProduct) {
            OrderProduct line = (OrderProduct) lineItem;
            builder.productCode(variant == null ? line.getVariantCode() : variant.getCode())
                    .productName(product == null ? line.getName() : product.getName())
                    .productQuantity(String.valueOf(line.getQuantity()))
                    .productSalt(String.valueOf(paySaltWarning));
        } else if (lineItem instanceof OrderCoupon) {
            builder.couponCode(((OrderCoupon) lineItem).getCouponCode());
        }
        Analytics.trackEvent(builder.build());
    }
}
