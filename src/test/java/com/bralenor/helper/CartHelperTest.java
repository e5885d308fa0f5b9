package com.bralenor.helper;

import static org.junit.Assert.assertEquals;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartHelperTest {

    private static Coupon coupon(Menu menu, String code, CouponTags tags) {
        Coupon coupon = new Coupon();
        coupon.setCode(code);
        coupon.setTags(tags);
        menu.getCouponMap().put(code, coupon);
        return coupon;
    }

    @Test
    public void aCouponFitsItsServiceMethodsNoFutureOrderWhenSoTaggedAndNoExclusiveCouponBesideIt() {
        MobileAppSession session = App.getInstance().getSession();
        Menu menu = new Menu();
        session.setMenu(menu);
        session.getOrderData().setServiceMethod(ServiceMethod.CARRYOUT);
        CartHelper cart = new CartHelper(session);

        CouponTags deliveryOnly = new CouponTags();
        deliveryOnly.setValidServiceMethods(Collections.singletonList(ServiceMethod.DELIVERY));
        assertEquals(-1, cart.addCouponToOrder(coupon(menu, "1001", deliveryOnly)).getStatus());

        CouponTags nowOnly = new CouponTags();
        nowOnly.setNoFutureOrder(true);
        session.getOrderData().setFutureOrderTime("2026-12-24 19:00:00");
        assertEquals(-1, cart.addCouponToOrder(coupon(menu, "1002", nowOnly)).getStatus());
        session.getOrderData().setFutureOrderTime(null);

        CouponTags exclusive = new CouponTags();
        exclusive.setCombine("Exclusive");
        assertEquals(0, cart.addCouponToOrder(coupon(menu, "9193", exclusive)).getStatus());
        assertEquals(-2, cart.addCouponToOrder(coupon(menu, "1002", nowOnly)).getStatus());
        assertEquals(1, session.getOrderCoupons().size());
    }
}
