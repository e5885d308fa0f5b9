/*
 * Checks CartHelper.addCouponToOrder against a hand-built menu on the app's MobileAppSession, and
 * checks that tag setters keep every value on products whose tags start null. Each test compares
 * the status of the returned response: 0 when a coupon goes in, -1 when its tags rule out this
 * carryout order, and -2 when an exclusive coupon is already in the order.
 */
package com.bralenor.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.utils.AlseaUtilsKt;
import com.bralenor.utils.alsea.AlseaAnalyticsUtilsKt;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartHelperTest {

    /**
     * Registers the coupon in the menu's coupon map under its code as well as returning it.
     */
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
        // A carryout order against a coupon valid only for delivery gives -1.
        assertEquals(-1, cart.addCouponToOrder(coupon(menu, "1001", deliveryOnly)).getStatus());

        CouponTags nowOnly = new CouponTags();
        nowOnly.setNoFutureOrder(true);
        // A future order time makes the no-future-order coupon fail. The time is cleared
        // afterwards so the later steps test exclusivity alone.
        session.getOrderData().setFutureOrderTime("2026-12-24 19:00:00");
        assertEquals(-1, cart.addCouponToOrder(coupon(menu, "1002", nowOnly)).getStatus());
        session.getOrderData().setFutureOrderTime(null);

        CouponTags exclusive = new CouponTags();
        exclusive.setCombine("Exclusive");
        assertEquals(0, cart.addCouponToOrder(coupon(menu, "9193", exclusive)).getStatus());
        // Coupon 1002 now passes its own tags, but the exclusive 9193 is already in, so the result
        // is -2 and the order keeps one coupon.
        assertEquals(-2, cart.addCouponToOrder(coupon(menu, "1002", nowOnly)).getStatus());
        assertEquals(1, session.getOrderCoupons().size());
    }

    @Test
    public void aLoyaltyCouponAfterAPlainOneCountsAsTheOrdersLoyaltyCoupon() {
        MobileAppSession session = App.getInstance().getSession();
        Menu menu = new Menu();
        session.setMenu(menu);
        session.getOrderData().setServiceMethod(ServiceMethod.CARRYOUT);
        CartHelper cart = new CartHelper(session);
        assertEquals(0, cart.addCouponToOrder(coupon(menu, "9193", new CouponTags())).getStatus());
        // A plain coupon does not count as the order's loyalty coupon.
        assertFalse(CouponUtil.isOrderContainsLoyaltyCoupon(session));
        CouponTags loyalty = new CouponTags();
        loyalty.setPromotion("Loyalty");
        assertEquals(0, cart.addCouponToOrder(coupon(menu, "8150", loyalty)).getStatus());
        // Adding a coupon tagged with promotion Loyalty after the plain one makes the order count
        // as containing one.
        assertTrue(CouponUtil.isOrderContainsLoyaltyCoupon(session));
    }

    @Test
    public void tagsSetOnAProductWithoutTagsAllStay() {
        OrderProduct halves = new OrderProduct();
        // Tags start null, so the setters must create them, and the code set first must still read
        // back after the name is set.
        halves.setTags(null);
        AlseaUtilsKt.setHalfAndHalfCode(halves, "12SCPEP/12SCHAW");
        AlseaUtilsKt.setHalfAndHalfName(halves, "Pepperoni/Hawaiian");
        assertEquals("12SCPEP/12SCHAW", AlseaUtilsKt.getHalfHalfCode(halves));

        OrderProduct listed = new OrderProduct();
        listed.setTags(null);
        AlseaAnalyticsUtilsKt.setAnalyticsTags(listed, "plp");
        // The second analytics tag replaces the first, so the prefix read back is tray, not plp.
        AlseaAnalyticsUtilsKt.setAnalyticsTags(listed, "tray");
        assertEquals("tray", AlseaAnalyticsUtilsKt.getItemListPrefix(listed));
    }
}
