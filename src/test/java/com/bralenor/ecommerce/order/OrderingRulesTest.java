package com.bralenor.ecommerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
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

import java.util.ArrayList;
import java.util.Collections;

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
    private BackendServer server;
    private Session session;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        DominosSDK.initialize(new SDKConfiguration(), server.baseUrl());
        session = new Session();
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
        assertEquals("onStoreClosed", hooks.name);
        assertNull(session.getStoreProfile());

        DominosSDK.getConfiguration().setFutureOrderEnabled(true);
        DominosSDK.getManagerFactory().getStoreManager(session).loadStore("7103", ServiceMethod.CARRYOUT)
                .setCallback(hooks.of(LoadStoreCallback.class)).execute();
        assertEquals("onStoreLoaded", hooks.name);
        assertEquals(false, hooks.arg(0));

        Hooks price = priceWithCoupon("9193");
        assertEquals("onPriceFailure", price.name);
        assertEquals(PriceOrderErrorCode.STORE_CLOSED, price.arg(0));
    }

    @Test
    public void unknownCouponsAreRefused() {
        DominosSDK.getManagerFactory().getStoreManager(session).loadStore("7101", ServiceMethod.CARRYOUT);
        Hooks load = new Hooks();
        DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon("0000")
                .setCallback(load.of(LoadStoreCouponCallback.class)).execute();
        assertEquals("onCouponLoadFailed", load.name);

        Hooks price = priceWithCoupon("0000");
        assertEquals("onPriceFailure", price.name);
        assertEquals(PriceOrderErrorCode.INVALID_COUPON, price.arg(0));
    }

    @Test
    public void wrongPasswordDoesNotSignIn() {
        OAuthCredentialsRequest request = new OAuthCredentialsRequest("app", "ana@example.com", "wrong",
                Collections.singletonList("customer"));
        assertEquals(-401, DominosSDK.getManagerFactory().getCustomerManager(session).login(request).getStatus());
        assertFalse(CustomerAgent.getCustomer(session) instanceof AuthorizedCustomer);
    }

    private Hooks priceWithCoupon(String couponCode) {
        session.getOrderData().setServiceMethod(ServiceMethod.CARRYOUT);
        OrderProduct product = new OrderProduct();
        product.setVariantCode("14SCPEP");
        product.setQuantity(1);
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
