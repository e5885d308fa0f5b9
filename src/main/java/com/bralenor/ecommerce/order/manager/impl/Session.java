package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.loyalty.LoyaltyData;
import com.bralenor.ecommerce.order.models.menu.Menu;
import com.bralenor.ecommerce.order.models.menu.ProductNutrition;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.upsell.UpsellCategory;
import com.bralenor.ecommerce.order.models.upsell.UpsellData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * The state of one ordering session: the market and language, the store with its profile and
 * menu, the order being built (products, coupons, payments, the order data that pricing returns),
 * the delivery address and the customer's loyalty data. The managers read and change it.
 */
@Getter
@Setter
public class Session {
    private Market market;
    private Locale locale;
    private StoreProfile storeProfile;
    private Menu menu;
    private OrderData orderData = new OrderData();
    private LoyaltyData loyaltyData = new LoyaltyData();
    private Map<String, Coupon> couponMap = new HashMap<>();
    private List<OrderCoupon> orderCoupons = new ArrayList<>();
    private List<OrderProduct> orderProducts = new ArrayList<>();
    private List<Payment> payments = new ArrayList<>();
    private CustomerAddress currentDeliveryAddress;
    private UpsellData upsellData;
    private List<UpsellCategory> upsellCategoryList;
    private Map<String, ProductNutrition> productNutritionMap;
    private boolean noCombine;

    /**
     * The locale set on the session, else the market's own.
     */
    public Locale getLocale() {
        if (locale == null && market != null) {
            return market.getLocale();
        }
        return locale;
    }

    /**
     * Drops the order data (service method, address, what pricing returned). The cart's products
     * and coupons are kept: a new order drops them itself where the SDK is set to clear the cart,
     * and a placed order's lines are dropped by its caller. Payments are kept.
     */
    public void clearOrderData() {
        orderData = new OrderData();
    }

    /**
     * A new order drops its lines by setting them to null; the next use starts an empty list.
     */
    public List<OrderProduct> getOrderProducts() {
        if (orderProducts == null) {
            orderProducts = new ArrayList<>();
        }
        return orderProducts;
    }

    public List<OrderCoupon> getOrderCoupons() {
        if (orderCoupons == null) {
            orderCoupons = new ArrayList<>();
        }
        return orderCoupons;
    }

    public void clearLoyaltyData() {
        loyaltyData = new LoyaltyData();
    }
}
