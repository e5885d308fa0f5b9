/*
 * Holds a past order as Gson reads it from the order history: address, payments, coupons,
 * products, service method, store and time strings under capitalised keys, plus two fields without
 * keys that are set after reading.
 */
package com.bralenor.ecommerce.order.models.order;

import com.bralenor.ecommerce.order.models.dto.OrderInfo;
import com.bralenor.ecommerce.order.models.payment.Payment;

import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An order the customer placed before, as their order history returns it.
 */
@Getter
@Setter
public class HistoricalOrder implements Serializable {
    @SerializedName("Address")
    private CustomerAddress address;
    @SerializedName("Payments")
    private List<Payment> paymentList;
    @SerializedName("Coupons")
    private List<OrderCoupon> coupons;
    /**
     * Kept as text exactly as received; nothing here turns it into a number.
     */
    @SerializedName("EstimatedWaitMinutes")
    private String estimatedWaitMinutes;
    @SerializedName("OrderID")
    private String orderId;
    @SerializedName("OrderInfoCollection")
    private List<OrderInfo> orderInfoCollection;
    @SerializedName("Products")
    private List<OrderProduct> products;
    @SerializedName("ServiceMethod")
    private ServiceMethod serviceMethod;
    /**
     * The store id arrives both here and inside store; neither is derived from the other.
     */
    @SerializedName("StoreID")
    private String storeId;
    @SerializedName("Store")
    private Store store;
    @SerializedName("PlaceOrderTime")
    private String placeOrderTime;
    private List<OrderMessage> orderMessages;
    private boolean removedProducts;
}
