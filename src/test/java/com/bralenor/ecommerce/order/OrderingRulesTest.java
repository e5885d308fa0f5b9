/*
 * Drives the store, cart, order and customer managers from the SDK's manager factory against a
 * local back-end replacement, and checks where each one refuses: a closed store, an unknown coupon
 * and a wrong password, plus the future-order dates and times a loaded store offers. Every test
 * starts a fresh server, initializes the SDK with a new SDKConfiguration pointed at that server's
 * base URL, and uses a new Mexico-market session. Responses run through execute(), and a Hooks
 * object records them: its name is compared with the callback method expected and arg(0) with that
 * method's first argument. priceWithCoupon builds a one-product carryout cart with a coupon and
 * prices it the same way.
 */
package com.bralenor.ecommerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralenor.android.sdk.common.StoreUtil;
import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The refusals the ordering jobs rest on, through the managers against the back-end replacement:
 * a closed store, coupons the store doesn't have, a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingRulesTest {
    /**
     * Started before each test and stopped after it, so no test sees another's back-end state.
     */
    private BackendServer server;
    private Session session;

    @Before
    public void setUp() throws Exception {
        // The server must be running before initialize, because the SDK is given its base URL.
        server = BackendServer.start();
        DominosSDK.initialize(new SDKConfiguration(), server.baseUrl());
        session = new Session();
        // The market is set before any manager is built from this session.
        session.setMarket(Market.MEXICO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void closedStoreIsNotLoadedUnlessFutureOrdersAreTaken() {
        Hooks hooks = new Hooks();
        Response<LoadStoreCallback> closed = DominosSDK.getManagerFactory().getStoreManager(session)
                .loadStore("7103", ServiceMethod.CARRYOUT);
        closed.setCallback(hooks.of(LoadStoreCallback.class)).execute();
        // With future orders off, the closed store reports onStoreClosed and no store profile is
        // left on the session.
        assertEquals("onStoreClosed", hooks.name);
        assertNull(session.getStoreProfile());

        // Enabling future orders in the SDK configuration is the only change before the same store
        // is loaded a second time.
        DominosSDK.getConfiguration().setFutureOrderEnabled(true);
        DominosSDK.getManagerFactory().getStoreManager(session).loadStore("7103", ServiceMethod.CARRYOUT)
                .setCallback(hooks.of(LoadStoreCallback.class)).execute();
        assertEquals("onStoreLoaded", hooks.name);
        // This time the store loads, and the first callback argument is false.
        assertEquals(false, hooks.arg(0));

        // The store loaded for future orders, but pricing with no future time still fails with
        // STORE_CLOSED.
        Hooks price = priceWithCoupon("9193");
        assertEquals("onPriceFailure", price.name);
        assertEquals(PriceOrderErrorCode.STORE_CLOSED, price.arg(0));
    }

    @Test
    public void futureOrderTimesFollowTheStoreHours() {
        StoreManager stores = DominosSDK.getManagerFactory().getStoreManager(session);
        // This response is never executed, yet the steps below read the session's store profile
        // after this call.
        stores.loadStore("7101", ServiceMethod.CARRYOUT);
        // a week from the store's business date, less the Sunday it is closed
        List<String> dates = stores.getFutureOrderDates();
        assertEquals(6, dates.size());
        String last = dates.get(5);
        Calendar day = DateTimeUtil.convertDateStringToCalendar(DateTimeUtil.formatToApiDate(last));
        // Calendar numbers FRIDAY as 6 and SATURDAY as 7, so only those two days take the 23:45
        // last slot. Every other day ends at 22:45.
        boolean lateClose = day.get(Calendar.DAY_OF_WEEK) >= Calendar.FRIDAY;
        List<String> times = stores.getFutureOrderTimings(last, true);
        assertEquals("11:00", times.get(0));
        assertEquals(lateClose ? "23:45" : "22:45", times.get(times.size() - 1));
        // The display time 1:15 PM becomes 13:15:00 after the API-form date.
        assertEquals(DateTimeUtil.formatToApiDate(last) + " 13:15:00", DateTimeUtil.formatDateTimeToApi(last, "1:15 PM"));

        // a delay of 2 hours takes the first 8 quarter hours, and carries what is left to the next day
        session.getStoreProfile().setFutureOrderDelayInHours(2);
        // A modifiable copy of the first five slots, 11:00 to 12:00, so the removal below leaves
        // times untouched.
        List<String> few = new ArrayList<>(times.subList(0, 5));
        // All five slots fall inside the 8 quarter hours of the delay, so the copy empties and 8 -
        // 5 = 3 is returned.
        assertEquals(3, StoreUtil.removeTheNextFewHours(session.getStoreProfile(), few, ServiceMethod.CARRYOUT, 0, null));
        assertTrue(few.isEmpty());
        // Passing 3 as the carried count removes 11:00, 11:15 and 11:30 from the full list,
        // nothing more is carried, and 11:45 comes first.
        assertEquals(0, StoreUtil.removeTheNextFewHours(session.getStoreProfile(), times, ServiceMethod.CARRYOUT, 3, null));
        assertEquals("11:45", times.get(0));
    }

    @Test
    public void unknownCouponsAreRefused() {
        DominosSDK.getManagerFactory().getStoreManager(session).loadStore("7101", ServiceMethod.CARRYOUT);
        Hooks load = new Hooks();
        // The store has no coupon 0000, so loading it reports onCouponLoadFailed.
        DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon("0000")
                .setCallback(load.of(LoadStoreCouponCallback.class)).execute();
        assertEquals("onCouponLoadFailed", load.name);

        // The same code in the cart makes pricing fail with INVALID_COUPON.
        Hooks price = priceWithCoupon("0000");
        assertEquals("onPriceFailure", price.name);
        assertEquals(PriceOrderErrorCode.INVALID_COUPON, price.arg(0));
    }

    @Test
    public void wrongPasswordDoesNotSignIn() {
        OAuthCredentialsRequest request = new OAuthCredentialsRequest("app", "ana@example.com", "wrong",
                Collections.singletonList("customer"));
        // The login response carries status -401, and the session's customer must not become an
        // AuthorizedCustomer.
        assertEquals(-401, DominosSDK.getManagerFactory().getCustomerManager(session).login(request).getStatus());
        assertFalse(CustomerAgent.getCustomer(session) instanceof AuthorizedCustomer);
    }

    /**
     * Sets the service method to carryout, replaces the session's products with one 14SCPEP line
     * and adds the coupon through the cart manager. It then prices with DPZSource.PRICE_ORDER and
     * nulls for the other two arguments and returns the hooks that captured the callback.
     */
    private Hooks priceWithCoupon(String couponCode) {
        session.getOrderData().setServiceMethod(ServiceMethod.CARRYOUT);
        OrderProduct product = new OrderProduct();
        product.setVariantCode("14SCPEP");
        product.setQuantity(1);
        // Wrapped in an ArrayList because Collections.singletonList is immutable, so the session
        // holds a list it can change.
        session.setOrderProducts(new ArrayList<>(Collections.singletonList(product)));
        OrderCoupon coupon = new OrderCoupon();
        coupon.setCouponCode(couponCode);
        DominosSDK.getManagerFactory().getCartManager(session).addCoupon(coupon);
        Hooks hooks = new Hooks();
        DominosSDK.getManagerFactory().getOrderManager(session).priceOrder(DPZSource.PRICE_ORDER, null, null)
                .setCallback(hooks.of(PriceOrderCallback.class)).execute();
        return hooks;
    }
}
