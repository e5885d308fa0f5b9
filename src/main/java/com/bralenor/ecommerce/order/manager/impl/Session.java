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
     * Drops the order being built: its products, coupons, the coupons loaded for it and what
     * pricing returned. Payments are kept.
     */
    public void clearOrderData() {
        orderProducts = new ArrayList<>();
        orderCoupons = new ArrayList<>();
        couponMap.clear();
        orderData = new OrderData();
    }

    /** A cart's products or coupons set to null (a new order clears them so) are an empty list. */
    public void setOrderProducts(List<OrderProduct> orderProducts) {
        this.orderProducts = orderProducts == null ? new ArrayList<>() : orderProducts;
    }

    public void setOrderCoupons(List<OrderCoupon> orderCoupons) {
        this.orderCoupons = orderCoupons == null ? new ArrayList<>() : orderCoupons;
    }

    public void clearLoyaltyData() {
        loyaltyData = new LoyaltyData();
    }
}
