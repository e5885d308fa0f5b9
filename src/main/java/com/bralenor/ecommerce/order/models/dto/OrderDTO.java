/*
 * Maps one order to the back end's JSON keys, all capitalised except metaData, so a Java field can
 * be renamed as long as its annotation stays. Nothing has an initializer: lists, maps and nested
 * objects read as null when absent, ints as 0 and booleans as false. Most times, durations, counts
 * and some amounts are kept as strings, while the summed amounts arrive as doubles in AmountsDTO.
 */
package com.bralenor.ecommerce.order.models.dto;

import com.bralenor.ecommerce.order.models.order.OrderProduct;

import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderMethod;
import com.bralenor.ecommerce.order.models.order.PushNotify;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import java.util.Map;


import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * An order as the back end prices, validates and places it, and as it answers: the same object
 * comes back with the prices, amounts, status and status items filled in. Written with
 * OrderDTOSerializer, read by these names.
 */
@Getter
@Setter
public class OrderDTO implements Serializable {
    /**
     * Delivery address in the same CustomerAddress type used for a customer's saved addresses.
     */
    @SerializedName("Address")
    private CustomerAddress address;
    @SerializedName("OrderInfoCollection")
    private List<OrderInfo> orderInfoCollection;
    /**
     * The one key here that starts in lower case; Gson matches keys by exact case, so MetaData
     * would not be read into this field.
     */
    @SerializedName("metaData")
    private MetaData metaData;
    @SerializedName("Loyalty")
    private PricePlaceLoyalty pricePlaceLoyalty;
    /**
     * Doubles in AmountsDTO, unlike text amounts such as overrideAmount.
     */
    @SerializedName("Amounts")
    private AmountsDTO amounts;
    @SerializedName("AmountsBreakdown")
    private AmountsBreakdown amountsBreakdown;
    @SerializedName("BusinessDate")
    private String businessDate;
    @SerializedName("Channel")
    private String channel;
    @SerializedName("Coupons")
    private List<OrderCoupon> coupons;
    @SerializedName("Currency")
    private String currency;
    @SerializedName("CustomerID")
    private String customerId;
    @SerializedName("DeliveryHotspot")
    private Hotspot deliveryHotspot;
    @SerializedName("Email")
    private String email;
    /**
     * A string, so the wait arrives as text and is not parsed on read.
     */
    @SerializedName("EstimatedWaitMinutes")
    private String estimatedWaitMinutes;
    @SerializedName("Extension")
    private String extension;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("FutureOrderTime")
    private String futureOrderTime;
    @SerializedName("IP")
    private String ip;
    @SerializedName("LanguageCode")
    private String languageCode;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Market")
    private String market;
    @SerializedName("Notifications")
    private Notifications notifications;
    @SerializedName("OrderChannel")
    private String orderChannel;
    @SerializedName("OrderID")
    private String orderId;
    @SerializedName("OrderMethod")
    private OrderMethod orderMethod;
    @SerializedName("OrderName")
    private String orderName;
    /**
     * Like the other Ms and Time fields here, kept as text rather than a number.
     */
    @SerializedName("OrderTakeSeconds")
    private String orderTakeSeconds;
    @SerializedName("OrderTaker")
    private String orderTaker;
    @SerializedName("OverrideAmount")
    private String overrideAmount;
    @SerializedName("PasswordHash")
    private String passwordHash;
    @SerializedName("Payments")
    private List<Payment> payments;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("PhonePrefix")
    private String phonePrefix;
    @SerializedName("PlaceOrderMs")
    private String placeOrderMs;
    @SerializedName("PlaceOrderTime")
    private String placeOrderTime;
    @SerializedName("Platform")
    private String platform;
    @SerializedName("PriceOrderMs")
    private String priceOrderMs;
    @SerializedName("PriceOrderTime")
    private String priceOrderTime;
    /**
     * Product lines as OrderProduct, null rather than empty when the key is absent.
     */
    @SerializedName("Products")
    private List<OrderProduct> products;
    @SerializedName("Promotions")
    private PromotionsDTO promotions;
    /**
     * The field spells GUID in capitals while the key is PulseOrderGuid.
     */
    @SerializedName("PulseOrderGuid")
    private String pulseOrderGUID;
    @SerializedName("PushNotify")
    private PushNotify pushNotify;
    @SerializedName("Referrer")
    private String referrer;
    /**
     * The service method as a plain name, unlike the ServiceMethod type used in CouponTags.
     */
    @SerializedName("ServiceMethod")
    private String serviceMethod;
    @SerializedName("SourceCode")
    private String sourceCode;
    @SerializedName("SourceOrganizationURI")
    private String sourceOrganizationURI;
    /**
     * Order-level status as an int, 0 when absent, so a missing status and a zero status look the
     * same.
     */
    @SerializedName("Status")
    private int status;
    @SerializedName("StatusItems")
    private List<StatusItem> statusItems;
    @SerializedName("StoreID")
    private String storeId;
    /**
     * storeOrderID keeps ID in capitals, unlike orderId and storeId; Lombok names the getter
     * getStoreOrderID.
     */
    @SerializedName("StoreOrderID")
    private String storeOrderID;
    @SerializedName("StorePlaceOrderTime")
    private String storePlaceOrderTime;
    @SerializedName("StorePriceOrderTime")
    private String storePriceOrderTime;
    @SerializedName("SystemDeliveryInstructions")
    private String systemDeliveryInstructions;
    /**
     * Read as an object of string pairs; null when absent.
     */
    @SerializedName("Tags")
    private Map<String,String> tags;
    /**
     * The Java name ends in MS while the key ends in Ms.
     */
    @SerializedName("TestDelayMs")
    private String testDelayMS;
    @SerializedName("TestOrder")
    private String testOrder;
    @SerializedName("Version")
    private String version;
    /**
     * Each boolean below reads false when its key is missing.
     */
    @SerializedName("DataWarehouseUpdate")
    private boolean dataWarehouseUpdate;
    @SerializedName("NoCombine")
    private boolean noCombine;
    @SerializedName("PendingOrder")
    private boolean pendingOrder;
    @SerializedName("TestOrderFlagCCProcess")
    private boolean testOrderFlagCCProcess;
}
