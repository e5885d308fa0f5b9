/*
 * Checks CartUtil's cart tests on bare Session and MobileAppSession objects, with no back end or
 * Android runtime. Coupons and products are built in memory and registered in the session's or
 * menu's maps, then the order lines refer to them by code only. The tests cover whether the cart
 * holds anything, a lone coupon that needs no products, which error type describes removed lines,
 * and which line gets a one-time inline upsell, in the order the lines were added.
 */
package com.bralenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.core.cart.CartErrorType;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.helper.MenuHelper;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;

import org.junit.Test;

import java.util.Collections;

public class CartUtilTest {

    /**
     * The line holds only the coupon code; the noProducts tag lives on the Coupon registered in
     * the session's coupon map under that code, so any check of the tag has to look it up there.
     */
    private static OrderCoupon couponLine(Session session, String code, boolean noProducts) {
        Coupon coupon = new Coupon();
        coupon.setCode(code);
        coupon.getTags().setNoProducts(noProducts);
        session.getCouponMap().put(code, coupon);
        OrderCoupon line = new OrderCoupon();
        line.setCouponCode(code);
        return line;
    }

    @Test
    public void emptyCartHasNeitherProductsNorCoupons() {
        Session session = new Session();
        // A new session is empty. A single product line with no variant counts as content, and so
        // does a coupon on its own.
        assertFalse(CartUtil.isCartWithProductsOrCoupon(session));
        session.getOrderProducts().add(new OrderProduct());
        assertTrue(CartUtil.isCartWithProductsOrCoupon(session));
        session.getOrderProducts().clear();
        session.getOrderCoupons().add(couponLine(session, "9193", false));
        assertTrue(CartUtil.isCartWithProductsOrCoupon(session));
    }

    @Test
    public void aLoneCouponWithoutProductsCannotBeCheckedOut() {
        Session session = new Session();
        session.getOrderCoupons().add(couponLine(session, "TIP", true));
        // One coupon tagged noProducts, with no product lines, is the only case that yields true.
        assertTrue(CartUtil.isCartWithSingleNoProductCoupon(session));

        session.getOrderProducts().add(new OrderProduct());
        // Any product line removes that case.
        assertFalse(CartUtil.isCartWithSingleNoProductCoupon(session));

        session.getOrderProducts().clear();
        session.getOrderCoupons().add(couponLine(session, "9193", false));
        // A second, ordinary coupon removes it too, even with no products.
        assertFalse(CartUtil.isCartWithSingleNoProductCoupon(session));

        Session withProductCoupon = new Session();
        withProductCoupon.getOrderCoupons().add(couponLine(withProductCoupon, "9193", false));
        // A single coupon without the tag is not that case.
        assertFalse(CartUtil.isCartWithSingleNoProductCoupon(withProductCoupon));
    }

    @Test
    public void removedLinesTellWhatTheCartLost() {
        // Here the coupons are registered in the menu's coupon map, not in the session's as
        // couponLine does.
        MobileAppSession session = new MobileAppSession();
        Menu menu = new Menu();
        Coupon carryoutOnly = new Coupon();
        carryoutOnly.getTags().setValidServiceMethods(Collections.singletonList(ServiceMethod.CARRYOUT));
        menu.getCouponMap().put("9174", carryoutOnly);
        menu.getCouponMap().put("9193", new Coupon());
        session.setMenu(menu);
        // With nothing removed the result is null.
        assertNull(CartUtil.isCouponOrProductsRemoved(session));

        OrderCoupon carryoutLine = new OrderCoupon();
        carryoutLine.setCouponCode("9174");
        session.setRemovedCouponLineList(Collections.singletonList(carryoutLine));
        // A removed coupon that is valid only for carryout yields the carryout-specific type.
        assertEquals(CartErrorType.COUPON_REMOVED_CARRYOUT_ONLY, CartUtil.isCouponOrProductsRemoved(session));
        OrderCoupon anyLine = new OrderCoupon();
        anyLine.setCouponCode("9193");
        session.setRemovedCouponLineList(java.util.Arrays.asList(carryoutLine, anyLine));
        // Adding a removed coupon with no service limit falls back to the general type.
        assertEquals(CartErrorType.COUPON_REMOVED, CartUtil.isCouponOrProductsRemoved(session));
        session.setRemovedProductLineList(Collections.singletonList(new OrderProduct()));
        // Removed products together with removed coupons give the combined type.
        assertEquals(CartErrorType.COUPON_PRODUCT_REMOVED, CartUtil.isCouponOrProductsRemoved(session));
        session.setRemovedCouponLineList(null);
        // A null coupon list is accepted, and products alone give PRODUCT_REMOVED.
        assertEquals(CartErrorType.PRODUCT_REMOVED, CartUtil.isCouponOrProductsRemoved(session));
    }

    /**
     * Each call registers a product with code "P" plus the variant code, along with a variant of
     * the given size, in the menu, then appends the line to the cart, so the call order sets the
     * line order that "first eligible" follows.
     */
    private static OrderProduct line(MobileAppSession session, Menu menu, String variantCode, String size, String type) {
        Product product = new Product();
        product.setCode("P" + variantCode);
        product.setProductType(type);
        menu.getProductMap().put(product.getCode(), product);
        Variant variant = new Variant();
        variant.setCode(variantCode);
        variant.setProductCode(product.getCode());
        variant.setSizeCode(size);
        menu.getVariantMap().put(variantCode, variant);
        OrderProduct line = new OrderProduct();
        line.setVariantCode(variantCode);
        session.getOrderProducts().add(line);
        return line;
    }

    @Test
    public void oneInlineOfferGoesUnderTheFirstEligiblePizza() {
        MobileAppSession session = new MobileAppSession();
        Menu menu = new Menu();
        session.setMenu(menu);
        MenuHelper menuHelper = new MenuHelper(session);
        // The cart runs wings, a size 14 pizza, a size 12 pizza, then a second size 12 pizza.
        OrderProduct wings = line(session, menu, "W08", "8", "Wings");
        OrderProduct large = line(session, menu, "14SCREEN", "14", "Pizza");
        OrderProduct medium = line(session, menu, "12SCREEN", "12", "Pizza");
        OrderProduct secondMedium = line(session, menu, "12THIN", "12", "Pizza");

        // Size offer: the first medium pizza, with no coupon or with the loyalty coupon only.
        assertTrue(CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(session, menuHelper, medium, false, false));
        // Of the two flags, false/false and true/true allow the offer and false/true withholds it,
        // matching the comment's two allowed cases.
        assertTrue(CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(session, menuHelper, medium, true, true));
        // The second medium is refused because the first medium comes before it.
        assertFalse(CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(session, menuHelper, secondMedium, false, false));
        // Size 14 gets no size offer.
        assertFalse(CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(session, menuHelper, large, false, false));
        assertFalse(CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(session, menuHelper, medium, false, true));

        // Dipping cup: the first pizza, once the order gets no size offer.
        assertTrue(CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(session, menuHelper, large, false, true, false));
        // The large pizza is the first pizza, since the wings line before it is not a pizza; a
        // true third flag withholds the dipping cup.
        assertTrue(CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(session, menuHelper, large, true, false, false));
        assertFalse(CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(session, menuHelper, large, true, false, true));
        // Wings are never eligible, whatever the flags.
        assertFalse(CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(session, menuHelper, wings, false, true, false));

        // An answered offer is not made again.
        session.getUpsellStatus().setInlineLoyaltySizeUpsellAnswered(true);
        // Both answered flags on the session's upsell status stop the offers, even for the lines
        // and flags that qualified above.
        session.getUpsellStatus().setInlineDippingUpsellAnswered(true);
        assertFalse(CartUtil.isFirstEligibleProductToShowLoyaltyInlineUpsell(session, menuHelper, medium, false, false));
        assertFalse(CartUtil.isFirstEligibleProductToShowDippingCupOrSizeInlineUpsell(session, menuHelper, large, false, true, false));
    }
}
