package com.bralenor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;

import org.junit.Test;

public class CartUtilTest {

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
        assertTrue(CartUtil.isCartWithSingleNoProductCoupon(session));

        session.getOrderProducts().add(new OrderProduct());
        assertFalse(CartUtil.isCartWithSingleNoProductCoupon(session));

        session.getOrderProducts().clear();
        session.getOrderCoupons().add(couponLine(session, "9193", false));
        assertFalse(CartUtil.isCartWithSingleNoProductCoupon(session));

        Session withProductCoupon = new Session();
        withProductCoupon.getOrderCoupons().add(couponLine(withProductCoupon, "9193", false));
        assertFalse(CartUtil.isCartWithSingleNoProductCoupon(withProductCoupon));
    }
}
