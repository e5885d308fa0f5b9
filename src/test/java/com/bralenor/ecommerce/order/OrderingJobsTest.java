/*
 * Runs the ordering jobs through managers handed out by the SDK factory. Each test starts a
 * BackendServer, initialises the SDK with its URL and creates a fresh Mexico session, which every
 * manager in that test receives. Results are read two ways: Hooks records which callback fired and
 * its arguments, and the session shows what the managers stored, such as the store profile, priced
 * totals and the order id. The pricing test depends on its order of steps. It creates the carryout
 * order, puts a product line and the loaded coupon into the session, then prices, places and
 * tracks using the id that placing left there.
 */
package com.bralenor.ecommerce.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoginCallback;
import com.bralenor.ecommerce.order.manager.callback.CustomerLoyaltyCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.customer.OAuthCredentialsRequest;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The ordering jobs, each through the managers that the SDK's factory hands out, against the
 * back-end replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingJobsTest {
    private BackendServer server;
    /**
     * The one session shared by every manager a test obtains, so one step's results reach the next
     * through it.
     */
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
        // Stopping the server after each test means the next setUp starts a new one on its own
        // base URL.
        server.stop();
    }

    @Test
    public void findsStoresNearAnAddress() {
        CustomerAddress address = new CustomerAddress();
        address.setStreet("Av. Alvaro Obregon 150");
        address.setCity("Ciudad de Mexico");
        address.setPostalCode("06700");
        Hooks hooks = new Hooks();
        // The address goes to the store locator, and the first store found is expected to be 7101,
        // the store the other tests load and order from.
        DominosSDK.getManagerFactory().getStoreLocatorManager(session).locateStores(address)
                .setCallback(hooks.of(LocateStoreCallback.class)).execute();
        assertEquals("onStoresFound", hooks.name);
        assertEquals("7101", ((List<LocatorStore>) hooks.arg(0)).get(0).getId());
    }

    @Test
    public void loadsAStoreWithItsMenu() {
        Hooks hooks = new Hooks();
        // Loading the store writes its profile into the session, and the menu manager for the same
        // session then finds variant 14SCPEP, whose price is a string.
        DominosSDK.getManagerFactory().getStoreManager(session).loadStore("7101", ServiceMethod.CARRYOUT)
                .setCallback(hooks.of(LoadStoreCallback.class)).execute();
        assertEquals("onStoreLoaded", hooks.name);
        assertEquals("7101", session.getStoreProfile().getStoreId());
        assertEquals("229.00", DominosSDK.getManagerFactory().getMenuManager(session).getVariantFromMenu("14SCPEP").getPrice());
    }

    @Test
    public void pricesAnOrderWithACouponAndPlacesItThenTracksIt() {
        // Creating the carryout order for store 7101 is expected to return status 0 before any
        // product is added.
        assertEquals(0, DominosSDK.getManagerFactory().getOrderManager(session).createOrderForCarryout("7101").getStatus());
        // The one-line list is copied into an ArrayList so the session holds a modifiable list.
        session.setOrderProducts(new ArrayList<>(Collections.singletonList(line("14SCPEP", 1))));
        Hooks coupon = new Hooks();
        DominosSDK.getManagerFactory().getStoreManager(session).loadStoreCoupon("9193")
                .setCallback(coupon.of(LoadStoreCouponCallback.class)).execute();
        assertEquals("onStoreCouponLoaded", coupon.name);
        OrderCoupon orderCoupon = new OrderCoupon();
        // Only the loaded coupon's code is copied into the OrderCoupon that goes into the cart.
        orderCoupon.setCouponCode(((Coupon) coupon.arg(0)).getCode());
        DominosSDK.getManagerFactory().getCartManager(session).addCoupon(orderCoupon);

        Hooks price = new Hooks();
        DominosSDK.getManagerFactory().getOrderManager(session).priceOrder(DPZSource.PRICE_ORDER, null, null)
                .setCallback(price.of(PriceOrderCallback.class)).execute();
        assertEquals("onPriceSuccess", price.name);
        // The priced total is read from the session's order data rather than from the callback, so
        // pricing must have stored it there.
        assertEquals(179.0, session.getOrderData().getAmountsBreakdown().getTotal(), 0.001);

        Hooks place = new Hooks();
        DominosSDK.getManagerFactory().getOrderManager(session).placeOrder("app", DPZSource.PAYMENT_PAGE)
                .setCallback(place.of(PlaceOrderCallback.class)).execute();
        assertEquals("onOrderPlaced", place.name);
        // Placing stores the new order id in the session, and tracking below uses it together with
        // the store number.
        String orderId = session.getOrderData().getOrderId();
        assertNotNull(orderId);

        Hooks track = new Hooks();
        DominosSDK.getManagerFactory().getTrackerManager(session).trackOrderByOrderId("7101", orderId)
                .setCallback(track.of(TrackerOrderStatusCallback.class)).execute();
        assertEquals("onTrackerSuccess", track.name);
        // A just-placed order is expected to track with status NEW.
        assertEquals(OrderStatus.NEW, ((TrackerOrderStatus) track.arg(0)).getOrderStatus());
    }

    @Test
    public void signsInAndReadsProfileCardsPastOrdersAndLoyalty() {
        Hooks login = new Hooks();
        DominosSDK.getManagerFactory().getCustomerManager(session).login(credentials("Secret-123"))
                .setCallback(login.of(CustomerLoginCallback.class)).execute();
        assertEquals("onLoginSuccess", login.name);
        // Login stores the signed-in customer in the session, with profile, addresses, saved cards
        // and past orders already filled in.
        AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(session);
        assertEquals("Ana", customer.getFirstName());
        assertEquals("Home", customer.getAddresses().get(0).getName());
        assertEquals("4242", customer.getCardInformationList().get(0).getLast4Digits());
        assertEquals("901", customer.getHistoricalOrderList().get(0).getOrderId());

        Hooks loyalty = new Hooks();
        // Loyalty is loaded for that customer, and the loyalty manager for the same session then
        // reports 120 remaining points.
        DominosSDK.getManagerFactory().getCustomerManager(session).loadCustomerLoyalty(customer)
                .setCallback(loyalty.of(CustomerLoyaltyCallback.class)).execute();
        assertEquals("onLoyaltyInformationSuccess", loyalty.name);
        assertEquals(120, DominosSDK.getManagerFactory().getLoyaltyManager(session).getNumberOfRemainingPoints());
    }

    private static OAuthCredentialsRequest credentials(String password) {
        // Only the password varies; the client, email and "customer" scope match the account the
        // server knows.
        return new OAuthCredentialsRequest("app", "ana@example.com", password, Collections.singletonList("customer"));
    }

    private static OrderProduct line(String code, int quantity) {
        OrderProduct product = new OrderProduct();
        // A product line holds just a variant code and a quantity.
        product.setVariantCode(code);
        product.setQuantity(quantity);
        return product;
    }
}
