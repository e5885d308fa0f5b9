/*
 * Holds one store's profile as read from JSON. Gson fills each field from the key given in its
 * SerializedName annotation, and Lombok generates a getter and setter for every field. There is no
 * logic here: callers read flags, limits, hours and payment options through the generated
 * accessors. Several JSON keys differ from the Java field names, so the annotation, not the field
 * name, decides which key is read.
 */
package com.bralenor.ecommerce.order.models.store;

import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.payment.MarketPaymentType;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.models.payment.WalletType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Lombok does not add a second prefix to primitive boolean fields that already start with "is", so
 * isOpen yields isOpen() and setOpen(), while the boxed piePassPickup gets getPiePassPickup(). The
 * class implements Serializable, so Java serialization of an instance also needs every referenced
 * array element, map value and nested object type to be serializable.
 */
@Setter
@Getter
public class StoreProfile implements Serializable {
    /**
     * Arrays stay null when the key is absent from the JSON, so callers must check before
     * iterating.
     */
    @SerializedName("AcceptablePaymentTypes")
    private PaymentType[] acceptablePaymentTypes;
    @SerializedName("AddressDescription")
    private String addressDescription;
    @SerializedName("BusinessDate")
    private String businessDate;
    /**
     * Primitive numbers default to 0 when the key is missing, so an absent value cannot be told
     * apart from an explicit zero.
     */
    @SerializedName("CashLimit")
    private double cashLimit;
    @SerializedName("City")
    private String city;
    @SerializedName("ContactlessCarryout")
    private String contactlessCarryout;
    @SerializedName("ContactlessDelivery")
    private String contactlessDelivery;
    @SerializedName("AcceptableCreditCards")
    private CreditCardType[] creditCardTypes;
    @SerializedName("DriverTrackingSupportMode")
    private DriverTrackingSupportMode driverTrackingSupportMode;
    @SerializedName("EstimatedCarryoutWaitMinutes")
    private String estimatedCarryoutWaitMinutes;
    /**
     * Reads the key EstimatedWaitMinutes even though the field has a delivery-specific name. Wait
     * times are kept as strings exactly as received.
     */
    @SerializedName("EstimatedWaitMinutes")
    private String estimatedDeliveryWaitMinutes;
    @SerializedName("FutureOrderBlackoutBusinessDate")
    private String futureOrderBlackoutBusinessDate;
    @SerializedName("FutureOrderDelayInHours")
    private int futureOrderDelayInHours;
    /**
     * Keyed by an outer string, then by an inner string, each mapping to a list of time ranges.
     * Gson uses the default constructor, so this initializer runs and an absent key leaves an
     * empty map rather than null.
     */
    @SerializedName("Holidays")
    private Map<String, Map<String, List<WorkingHours>>> holidays = new HashMap<>();
    @SerializedName("HolidaysDescription")
    private String holidaysDescription;
    /**
     * Same default as holidays: empty, not null, when the JSON lacks the key.
     */
    @SerializedName("Hours")
    private Map<String, List<WorkingHours>> hours = new HashMap<>();
    @SerializedName("LanguageTranslations")
    private LanguageTranslations languageTranslations;
    @SerializedName("LocationInfo")
    private String locationInfo;
    @SerializedName("MarketPaymentTypes")
    private MarketPaymentType[] marketPaymentTypes;
    @SerializedName("MinimumCarryoutOrderAmount")
    private double minimumCarryoutOrderAmount;
    @SerializedName("MinimumDeliveryOrderAmount")
    private double minimumDeliveryOrderAmount;
    /**
     * The JSON key Phone maps to phoneNumber, and renaming the field does not change the key that
     * is read.
     */
    @SerializedName("Phone")
    private String phoneNumber;
    /**
     * This flag is a boxed Boolean, unlike the others, so an absent key leaves null rather than
     * false, and unboxing it directly would throw.
     */
    @SerializedName("PiePassPickup")
    private Boolean piePassPickup;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("Region")
    private String region;
    @SerializedName("SaltWarningInfo")
    private SaltWarningInfo saltWarningInfo;
    @SerializedName("ServiceHoursDescription")
    private Map<String, String> serviceHourDescription;
    @SerializedName("ServiceHours")
    private StoreServiceHours serviceHours;
    @SerializedName("ServiceMethodEstimatedWaitMinutes")
    private ServiceMethodEstimatedWaitMinutes serviceMethodEstimatedWaitMinutes;
    @SerializedName("SocialReviewLinks")
    private Map<String, String> socialReviewLinks;
    @SerializedName("StoreAsOfTime")
    private String storeAsOfTime;
    @SerializedName("StoreCoordinates")
    private StoreCoordinates storeCoordinates;
    @SerializedName("StoreID")
    private String storeId;
    @SerializedName("StoreName")
    private String storeName;
    @SerializedName("StreetName")
    private String streetName;
    @SerializedName("TimeZoneCode")
    private String timeZoneCode;
    @SerializedName("TimeZoneMinutes")
    private int timeZoneMinutes;
    @SerializedName("Upsell")
    private Map<String, UpSellCouponProduct> upSellCouponProducts;
    @SerializedName("AcceptableWalletTypes")
    private WalletType[] walletTypes;
    @SerializedName("AcceptAnonymousCreditCards")
    private boolean acceptAnonymousCreditCards;
    @SerializedName("AcceptGiftCards")
    private boolean acceptGiftCards;
    @SerializedName("AcceptSavedCreditCard")
    private boolean acceptSavedCreditCard;
    @SerializedName("AdvDelDash")
    private boolean advDelDash;
    @SerializedName("IsAffectedByDaylightSavingsTime")
    private boolean isAffectedByDaylightSavingsTime;
    /**
     * Package-private rather than private, so classes in this package can read it directly as well
     * as through the Lombok accessor.
     */
    @SerializedName("IsAllergenWarningEnabled")
    boolean isAllergenWarningEnabled;
    @SerializedName("AllowAutonomousDelivery")
    private boolean allowAutonomousDelivery;
    @SerializedName("AllowCardSaving")
    private boolean allowCardSaving;
    @SerializedName("AllowCarryoutOrders")
    private boolean allowCarryoutOrders;
    @SerializedName("AllowDcdgPuw")
    private boolean allowDcdgPuw;
    @SerializedName("AllowDeliveryOrders")
    private boolean allowDeliveryOrders;
    @SerializedName("AllowDineInOrders")
    private boolean allowDineInOrders;
    @SerializedName("AllowDuc")
    private boolean allowDuc;
    @SerializedName("AllowPickupWindowOrders")
    private boolean allowPickupWindowOrders;
    @SerializedName("AllowPiePass")
    private boolean allowPiePass;
    @SerializedName("AllowRemoteDispatch")
    private boolean allowRemoteDispatch;
    @SerializedName("AlternatePaymentProcess")
    private boolean alternatePaymentProcess;
    @SerializedName("CarsideTippingEnabled")
    private boolean carsideTippingEnabled;
    /**
     * Package-private, like isAllergenWarningEnabled.
     */
    @SerializedName("IsDriverSafetyEnabled")
    boolean isDriverSafetyEnabled;
    @SerializedName("DriverTrackingSupported")
    private boolean driverTrackingSupported;
    @SerializedName("HasKiosk")
    private boolean hasKiosk;
    @SerializedName("IsSaltWarningEnabled")
    private boolean isSaltWarningEnabled;
    @SerializedName("IsTippingAllowedAtCheckout")
    private boolean isTippingAllowedAtCheckout;
    @SerializedName("LoadAndGoEnabled")
    private boolean loadAndGoEnabled;
    @SerializedName("LobbyAccess")
    private boolean lobbyAccess;
    /**
     * The key Pop feeds isLoyaltyEnabled. The two names do not match, so search by the JSON key
     * when tracing this flag.
     */
    @SerializedName("Pop")
    private boolean isLoyaltyEnabled;
    @SerializedName("IsNGSS")
    private boolean isNGSS;
    @SerializedName("IsOnlineCapable")
    private boolean isOnlineCapable;
    @SerializedName("IsOnlineNow")
    private boolean isOnlineNow;
    @SerializedName("IsOpen")
    private boolean isOpen;
    /**
     * The key IsAVSEnabled feeds isPostalCodeRequired. Keep the annotation unchanged if the field
     * is renamed.
     */
    @SerializedName("IsAVSEnabled")
    private boolean isPostalCodeRequired;
    @SerializedName("RequireMaskInStore")
    private boolean requireMaskInStore;
    @SerializedName("SmartRunEnabled")
    private boolean smartRunEnabled;
    /**
     * Like every primitive flag here, this is false when the key is absent.
     */
    @SerializedName("Tokenization")
    private boolean tokenization;
}
