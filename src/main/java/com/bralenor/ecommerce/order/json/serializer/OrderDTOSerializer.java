/*
 * Converts an OrderDTO into a Gson JsonObject tree for the order payload, keyed by the string
 * constants declared below. serialize first writes the flat top-level fields, then hands each
 * nested section (order method, coupons, products, payments, promotions and others) to a private
 * helper that adds its key only when the source value is present. Address and Payments are the
 * exceptions and are always written. Nested values are built by hand, by the caller's
 * JsonSerializationContext, or by Gsons.DEFAULT_GSON, so which registered adapters apply depends
 * on the helper. Payments are shaped per payment type by a switch in getOrderPayments.
 */
package com.bralenor.ecommerce.order.json.serializer;

import com.bralenor.ecommerce.order.json.Gsons;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.AmountsDTO;
import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.OrderInfo;
import com.bralenor.ecommerce.order.models.dto.PromotionsDTO;
import com.bralenor.ecommerce.order.models.dto.RedeemablePromotionDTO;
import com.bralenor.ecommerce.order.models.dto.ValidPromotionDTO;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderMethod;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.PushNotify;
import com.bralenor.ecommerce.order.models.payment.BrowserInfo;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.PayPalPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentMethod;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.NumberUtil;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Takes care of translating OrderDTO to JSON in the payload format that the e-commerce service is
 * expecting
 */
public class OrderDTOSerializer extends BaseSerializer implements JsonSerializer<OrderDTO> {

  /** Order status */
  public static final String STATUS = "Status";
  /** Order take seconds */
  public static final String ORDER_TAKE_SECONDS = "OrderTakeSeconds";
  /** Order name */
  public static final String ORDER_NAME = "OrderName";
  /** Payment amount */
  public static final String AMOUNT = "Amount";
  /** Version of the schema */
  public static final String VERSION = "Version";
  /** URL for the original source */
  public static final String SOURCE_ORGANIZATION_URI = "SourceOrganizationURI";
  /** Order Channel */
  public static final String ORDER_CHANNEL = "OrderChannel";
  /** Order Method */
  public static final String ORDER_METHOD = "OrderMethod";
  /** Channel */
  public static final String CHANNEL = "Channel";
  /** Platform */
  public static final String PLATFORM = "Platform";
  /** OrderTaker */
  public static final String ORDER_TAKER = "OrderTaker";
  /** Order id */
  public static final String ORDER_ID = "OrderID";
  /** Pulse order guid */
  public static final String PULSE_ORDER_GUID = "PulseOrderGuid";
  /** Store id */
  public static final String STORE_ID = "StoreID";
  /** Service method */
  public static final String SERVICE_METHOD = "ServiceMethod";
  /** Language code */
  public static final String LANGUAGE_CODE = "LanguageCode";
  /** Source code */
  public static final String SOURCE_CODE = "SourceCode";
  /** Business date */
  public static final String BUSINESS_DATE = "BusinessDate";
  /** First name from contact information */
  public static final String FIRST_NAME = "FirstName";
  /** Last name from contact information */
  public static final String LAST_NAME = "LastName";
  /** Email from contact information */
  public static final String EMAIL = "Email";
  /** Phone prefix from contact information */
  public static final String PHONE_PREFIX = "PhonePrefix";
  /** Phone number for contact information */
  public static final String PHONE = "Phone";
  /** Extension for contact information */
  public static final String EXTENSION = "Extension";
  /** No combine */
  public static final String NO_COMBINE = "NoCombine";
  /** External coupon code */
  public static final String EXTERNAL_COUPON_CODE = "ExternalCouponCode";
  /** Customer Id */
  public static final String CUSTOMER_ID = "CustomerID";
  /** System delivery instructions */
  public static final String SYSTEM_DELIVERY_INSTRUCTIONS = "SystemDeliveryInstructions";
  /** Type */
  public static final String TYPE = "Type";
  /** Amounts */
  public static final String AMOUNTS = "Amounts";
  /** Amounts breakdown */
  public static final String AMOUNTS_BREAKDOWN = "AmountsBreakdown";
  /** Payment package */
  public static final String PAYMENTS = "Payments";
  /** Estimated wait minutes */
  public static final String ESTIMATED_WAIT_MINUTE = "EstimatedWaitMinutes";
  /** Pending order */
  public static final String PENDING_ORDER = "PendingOrder";
  /** Currency */
  public static final String CURRENCY = "Currency";
  /** Data warehouse update */
  public static final String DATA_WAREHOUSE_UPDATE = "DataWarehouseUpdate";
  /** Order override amount */
  public static final String OVERRIDE_AMOUNT = "OverrideAmount";
  /** Order password hash */
  public static final String PASSWORD_HASH = "PasswordHash";
  /** IP */
  public static final String IP = "IP";
  /** Market */
  public static final String MARKET = "Market";
  /** Address */
  public static final String ADDRESS = "Address";
  /** Coupons */
  public static final String COUPONS = "Coupons";
  /** Order products */
  public static final String PRODUCTS = "Products";
  /** Tags */
  public static final String TAGS = "Tags";
  /** availablePromos */
  public static final String AVAILABLE_PROMOS = "AvailablePromos";
  /** Promotions */
  public static final String PROMOTIONS = "Promotions";
  /** Loyalty */
  public static final String LOYALTY = "Loyalty";
  /** Store order id */
  public static final String STORE_ORDER_ID = "StoreOrderID";
  /** StorePlaceOrderTime */
  public static final String STORE_PLACE_ORDER_TIME = "StorePlaceOrderTime";
  /** PlaceOrderMs */
  public static final String PLACE_ORDER_MS = "PlaceOrderMs";
  /** PriceOrderTime */
  public static final String PRICE_ORDER_TIME = "PriceOrderTime";
  /** PlaceOrderTime */
  public static final String PLACE_ORDER_TIME = "PlaceOrderTime";
  /** StorePriceOrderTime */
  public static final String STORE_PRICE_ORDER_TIME = "StorePriceOrderTime";
  /** PriceOrderMs */
  public static final String PRICE_ORDER_MS = "PriceOrderMs";
  /** Delivery Hotspot details */
  public static final String DELIVERY_HOTSPOT = "DeliveryHotspot";
  /** Hotspot region */
  public static final String REGION = "Region";
  /** Meta data */
  public static final String META_DATA = "metaData";
  /** Push notification config */
  public static final String PUSH_NOTIFY = "PushNotify";
  /** Notifications */
  public static final String NOTIFICATIONS = "Notifications";
  /** Order info collection */
  public static final String ORDER_INFO_COLLECTION = "OrderInfoCollection";
  /** Future Order Time */
  public static final String FUTURE_ORDER_TIME = "FutureOrderTime";
  /** Referrer */
  public static final String REFERRER = "Referrer";
  /** Test Order Flag */
  public static final String TEST_ORDER = "TestOrder";
  /** Test Delay */
  public static final String TEST_DELAY_MS = "TestDelayMs";
  /** Test Order Flag for CC Process */
  public static final String TEST_ORDER_FLAG = "TestOrderFlagCCProcess";

  /** Coupon id */
  public static final String ID = "ID";
  /** Coupon name */
  public static final String NAME = "Name";
  /** Coupon description */
  public static final String DESCRIPTION = "Description";
  /** Coupon price */
  public static final String PRICE = "Price";
  /** Coupon code */
  public static final String CODE = "Code";
  /** Coupon quantity */
  public static final String QTY = "Qty";

  // Payment Manager

  /** Card number */
  public static final String NUMBER = "Number";
  /** Card flag type */
  public static final String CARD_FLAG_TYPE = "CardType";
  /** Card expiration date */
  public static final String CARD_EXPIRATION = "Expiration";
  /** Card security code */
  public static final String CARD_SECURITY_CODE = "SecurityCode";
  /** Card zip code */
  public static final String CARD_ZIP_CODE = "PostalCode";
  /** The card id */
  public static final String CARD_ID = "CardID";
  /** The tip amount */
  public static final String CARD_TIPS_AMOUNT = "TipAmount";
  /** Token */
  public static final String TOKEN = "Token";
  /** Token Type */
  public static final String TOKEN_TYPE = "TokenType";
  /** The provider */
  public static final String PROVIDER_ID = "ProviderID";
  /** One time password */
  public static final String OTP = "OTP";
  /** Payment manager payment type */
  public static final String GPM_PAYMENT_TYPE = "gpmPaymentType";
  /** Payment method id */
  public static final String PAYMENT_METHOD_ID = "PaymentMethodID";

  // PayPal
  /** Paypal wallet object */
  public static final String WALLET = "Wallet";
  /** Paypal email */
  public static final String PAYPAL_EMAIL = "PaypalEmail";
  /** Paypal backing card number */
  public static final String BACKING_CARD_NUMBER = "BackingCardNumber";
  /** Device data */
  public static final String DEVICE_DATA = "DeviceData";

  /** Browser info */
  public static final String BROWSER_INFO = "BrowserInfo";
  /** Payment method */
  public static final String PAYMENT_METHOD = "PaymentMethod";
  /** Payment sub type */
  public static final String SUB_TYPE = "subType";

  /**
   * Builds the whole payload in one pass and returns the new JsonObject. Nested types that go
   * through context.serialize use whatever adapters the calling Gson has registered for them. A
   * Gson JsonObject keeps one value per key, so a second addProperty with the same key replaces
   * the first value in place.
   */
  @Override
  public JsonElement serialize(final OrderDTO src, final Type typeOfSrc, final JsonSerializationContext context) {
    final JsonObject jsonObject = new JsonObject();
    // This "1.0" is overwritten further down when getVersion is written under the same key; the
    // key keeps this first position in the output.
    jsonObject.addProperty(VERSION, "1.0");
    jsonObject.addProperty(SOURCE_ORGANIZATION_URI, src.getSourceOrganizationURI());
    jsonObject.addProperty(ORDER_CHANNEL, src.getOrderChannel());
    final String orderTaker = src.getOrderTaker();
    // A blank or null order taker is replaced by a default, so "  " is sent as "power" while "web"
    // is sent unchanged.
    jsonObject.addProperty(ORDER_TAKER, StringUtils.isBlank(orderTaker) ? "power" : orderTaker);
    jsonObject.addProperty(ORDER_ID, src.getOrderId());
    jsonObject.addProperty(STORE_ORDER_ID, src.getStoreOrderID());
    jsonObject.addProperty(PULSE_ORDER_GUID, src.getPulseOrderGUID());
    jsonObject.addProperty(STORE_ID, src.getStoreId());
    jsonObject.addProperty(SERVICE_METHOD, src.getServiceMethod());
    jsonObject.addProperty(BUSINESS_DATE, src.getBusinessDate());
    jsonObject.addProperty(FIRST_NAME, src.getFirstName());
    jsonObject.addProperty(LAST_NAME, src.getLastName());
    jsonObject.addProperty(EMAIL, src.getEmail());
    jsonObject.addProperty(LANGUAGE_CODE, src.getLanguageCode());
    jsonObject.addProperty(CUSTOMER_ID, src.getCustomerId());
    jsonObject.addProperty(NO_COMBINE, src.isNoCombine());
    jsonObject.addProperty(PHONE_PREFIX, src.getPhonePrefix());
    jsonObject.addProperty(PHONE, src.getPhone());
    jsonObject.addProperty(EXTENSION, src.getExtension());
    jsonObject.addProperty(ESTIMATED_WAIT_MINUTE, src.getEstimatedWaitMinutes());
    jsonObject.addProperty(PENDING_ORDER, src.isPendingOrder());
    // Replaces the "1.0" written at the top of the method, so the value sent is whatever
    // getVersion returns, including a JSON null if it returns null.
    jsonObject.addProperty(VERSION, src.getVersion());
    jsonObject.addProperty(SYSTEM_DELIVERY_INSTRUCTIONS, src.getSystemDeliveryInstructions());
    jsonObject.addProperty(CURRENCY, src.getCurrency());
    jsonObject.addProperty(DATA_WAREHOUSE_UPDATE, src.isDataWarehouseUpdate());
    jsonObject.addProperty(IP, src.getIp());
    jsonObject.addProperty(MARKET, src.getMarket());
    jsonObject.addProperty(ORDER_NAME, src.getOrderName());
    // Repeats the previous line with the same key and value, so the payload still holds a single
    // OrderName.
    jsonObject.addProperty(ORDER_NAME, src.getOrderName());
    jsonObject.addProperty(SOURCE_CODE, src.getSourceCode());
    jsonObject.addProperty(STATUS, src.getStatus());
    jsonObject.addProperty(ORDER_TAKE_SECONDS, src.getOrderTakeSeconds());
    jsonObject.addProperty(OVERRIDE_AMOUNT, src.getOverrideAmount());
    jsonObject.addProperty(PASSWORD_HASH, src.getPasswordHash());
    // Rewrites SourceCode with the same value set earlier; the key stays at its first position.
    jsonObject.addProperty(SOURCE_CODE, src.getSourceCode());
    jsonObject.addProperty(PLACE_ORDER_MS, src.getPlaceOrderMs());
    jsonObject.addProperty(STORE_PLACE_ORDER_TIME, src.getStorePlaceOrderTime());
    jsonObject.addProperty(PRICE_ORDER_TIME, src.getPriceOrderTime());
    jsonObject.addProperty(PRICE_ORDER_MS, src.getPriceOrderMs());
    jsonObject.addProperty(STORE_PRICE_ORDER_TIME, src.getStorePriceOrderTime());
    jsonObject.addProperty(PLACE_ORDER_TIME, src.getPlaceOrderTime());
    jsonObject.addProperty(REFERRER, src.getReferrer());
    jsonObject.addProperty(TEST_ORDER, src.getTestOrder());
    jsonObject.addProperty(TEST_DELAY_MS, src.getTestDelayMS());
    jsonObject.addProperty(TEST_ORDER_FLAG, src.isTestOrderFlagCCProcess());

    // From here on, helpers decide whether a key appears at all, unlike the scalar fields above,
    // which are always written even when their value is null.
    addOrderMethodIfPresent(jsonObject, src.getOrderMethod());
    // Address is written unconditionally; a null address goes through the context and becomes a
    // JSON null rather than being omitted.
    jsonObject.add(ADDRESS, context.serialize(src.getAddress(), CustomerAddress.class));
    addPropertyIfPresent(jsonObject, FUTURE_ORDER_TIME, src.getFutureOrderTime());
    addPropertyIfPresent(jsonObject, PLATFORM, src.getPlatform());
    addPropertyIfPresent(jsonObject, CHANNEL, src.getChannel());
    addCouponsIfPresent(jsonObject, src.getCoupons());
    addOrderProductsIfPresent(jsonObject, src.getProducts(), context);
    // Payments is always present: getOrderPayments returns an empty array when the payment list is
    // null.
    jsonObject.add(PAYMENTS, getOrderPayments(src.getPayments(), context));
    addOrderInfoColletionIfPresent(jsonObject, src.getOrderInfoCollection());

    addPriceLoyaltyIfPresent(jsonObject, src);
    addPushNotificationIfPresent(jsonObject, src.getPushNotify());
    addNotificationsIfPresent(jsonObject, src.getNotifications());
    addHotspotIfPresent(jsonObject, src.getDeliveryHotspot());

    addTagsIfPresent(jsonObject, src.getTags());
    addAmountsIfPresent(jsonObject, src.getAmounts());
    addMetadataIfPresent(jsonObject, src.getMetaData());
    addValidPromotionsIfPresent(jsonObject, src.getPromotions());
    return jsonObject;
  }

  /**
   * Copies the ten amount fields into a nested "Amounts" object. Nothing is added when amounts is
   * null. The literal "Amounts" matches the AMOUNTS constant, so either spelling names the same
   * key.
   */
  private void addAmountsIfPresent(final JsonObject jsonObject,
      final AmountsDTO amounts) {
    if (amounts != null) {
      final JsonObject object = new JsonObject();
      object.addProperty("Surcharge", amounts.getSurcharge());
      object.addProperty("Discount", amounts.getDiscount());
      object.addProperty("Customer", amounts.getCustomer());
      object.addProperty("Adjustment", amounts.getAdjustment());
      object.addProperty("Bottle", amounts.getBottle());
      object.addProperty("Menu", amounts.getMenu());
      object.addProperty("Net", amounts.getNet());
      object.addProperty("Tax", amounts.getTax());
      object.addProperty("Tax1", amounts.getTax1());
      object.addProperty("Tax2", amounts.getTax2());
      jsonObject.add("Amounts", object);
    }

  }

  /**
   * Writes one JSON object per coupon under Coupons. The key is left out when
   * CollectionUtil.isEmpty reports the list empty.
   */
  private void addCouponsIfPresent(final JsonObject jsonOrder, final List<OrderCoupon> arrayList) {
    if (CollectionUtil.isEmpty(arrayList)) {
      return;
    }
    // Iterates over an array copy of the list, so the loop reads the elements as they were when
    // the copy was taken.
    final OrderCoupon[] asA = arrayList.toArray(new OrderCoupon[] {});
    final JsonArray coupons = new JsonArray();
    for (final OrderCoupon orderCoupon : asA) {
      final JsonObject couponJson = new JsonObject();
      couponJson.addProperty(CODE, orderCoupon.getCouponCode());
      // A quantity of zero is sent as one
      couponJson.addProperty(QTY, orderCoupon.getQty() == 0 ? 1 : orderCoupon.getQty());
      couponJson.addProperty(ID, orderCoupon.getCouponId());
      couponJson.addProperty(NAME, orderCoupon.getName());
      couponJson.addProperty(DESCRIPTION, orderCoupon.getDescription());
      couponJson.addProperty(PRICE, orderCoupon.getPrice());
      // A null external code is sent as an empty string rather than a JSON null, so the key always
      // carries a string.
      couponJson.addProperty(EXTERNAL_COUPON_CODE, orderCoupon.getExternalCouponCode() != null ? orderCoupon.getExternalCouponCode() : "");
      // Every coupon gets a Tags object. Null tags become {}, and each map entry becomes a string
      // property, so {"a":"b"} is sent as Tags {"a":"b"}.
      final Map<String, String> tags = orderCoupon.getTags();
      if (tags != null) {
        final JsonObject tagsObject = new JsonObject();
        for (final Map.Entry<String, String> e : tags.entrySet()) {
          tagsObject.addProperty(e.getKey(), e.getValue());
        }
        couponJson.add("Tags", tagsObject);
      } else {
        couponJson.add("Tags", new JsonObject());
      }
      coupons.add(couponJson);
    }
    jsonOrder.add(COUPONS, coupons);
  }

  /**
   * Adds DeliveryHotspot only for a non-null hotspot. Its id goes under "Id", which differs in
   * case from the coupon "ID" constant.
   */
  private void addHotspotIfPresent(final JsonObject jsonObject, final Hotspot deliveryHotspot) {
    if (deliveryHotspot != null) {
      final JsonObject deliveryHotspotObj = new JsonObject();
      deliveryHotspotObj.addProperty("Id", deliveryHotspot.getId());
      deliveryHotspotObj.addProperty(NAME, deliveryHotspot.getName());
      deliveryHotspotObj.addProperty(DESCRIPTION, deliveryHotspot.getDescription());
      // The hotspot's state value is published under the Region key.
      deliveryHotspotObj.addProperty(REGION, deliveryHotspot.getState());
      jsonObject.add(DELIVERY_HOTSPOT, deliveryHotspotObj);
    }
  }

  /**
   * Serializes metadata with Gsons.DEFAULT_GSON instead of the caller's context, so adapters
   * registered only on the calling Gson are not used here. The key is the lower-camel "metaData",
   * unlike the other top-level keys.
   */
  private void addMetadataIfPresent(final JsonObject jsonObject, final MetaData metaData) {
    if (metaData != null) {
      jsonObject.add(META_DATA, Gsons.DEFAULT_GSON.toJsonTree(metaData, MetaData.class));
    }
  }

  /**
   * Adds a Notifications object with the opt-in flag and both phone numbers when notifications is
   * non-null. The phone numbers are written even when null.
   */
  private void addNotificationsIfPresent(final JsonObject jsonObject,
      final Notifications notifications) {
    if (notifications != null) {
      final JsonObject object = new JsonObject();
      object.addProperty("OptIn", notifications.isOptIn());
      object.addProperty("SmsPhoneNumber", notifications.getSmsPhoneNumber());
      object.addProperty("NotificationPhoneNumber", notifications.getNotificationPhoneNumber());
      jsonObject.add("Notifications", object);
    }
  }

  /**
   * Adds OrderInfoCollection only for a non-null, non-empty list, so an empty list produces no key
   * at all rather than [].
   */
  private void addOrderInfoColletionIfPresent(final JsonObject jsonObject,
      final List<OrderInfo> orderInfoCollection) {

    if (orderInfoCollection != null && !orderInfoCollection.isEmpty()) {
      final JsonArray array = new JsonArray();
      for (final OrderInfo orderInfo : orderInfoCollection) {
        // Each entry is converted by Gsons.DEFAULT_GSON, not the context, so any OrderInfo adapter
        // on the caller's Gson does not apply.
        final JsonElement jsonTree = Gsons.DEFAULT_GSON.toJsonTree(orderInfo);
        array.add(jsonTree);
      }
      jsonObject.add(ORDER_INFO_COLLECTION, array);
    }
  }

  /**
   * Publishes the order method by its canonical name, so the key is omitted both for a null method
   * and for an empty name.
   */
  private void addOrderMethodIfPresent(final JsonObject jsonObject, final OrderMethod orderMethod) {
    if (orderMethod == null) {
      return;
    }
    addPropertyIfPresent(jsonObject, ORDER_METHOD, orderMethod.getCanonicalName());
  }

  /**
   * A null list omits Products, while an empty list is sent as []. Passing an OrderProduct[] type
   * lets the context apply its OrderProduct adapters to each element.
   */
  private void addOrderProductsIfPresent(final JsonObject jsonObject,
      final List<OrderProduct> products, final JsonSerializationContext context) {
    if (products != null) {
      jsonObject.add(PRODUCTS,
          context.serialize(products.toArray(new OrderProduct[products.size()]),
              OrderProduct[].class));
    }
  }

  /**
   * Wraps only the loyalty-customer flag in a Loyalty object, and only when getPricePlaceLoyalty
   * returns non-null.
   */
  private void addPriceLoyaltyIfPresent(final JsonObject jsonObject, final OrderDTO orderDTO) {
    if (orderDTO.getPricePlaceLoyalty() != null) {
      final JsonObject object = new JsonObject();
      object.addProperty("LoyaltyCustomer", orderDTO.getPricePlaceLoyalty().isLoyaltyCustomer());
      jsonObject.add(LOYALTY, object);
    }
  }

  /**
   * Shared guard for optional string fields: when StringUtil.isEmpty reports the value empty, the
   * key is left out entirely. Callers therefore never see that key with an empty value from this
   * path.
   */
  private void addPropertyIfPresent(final JsonObject jsonObject, final String name,
      final String value) {
    if (StringUtil.isEmpty(value)) {
      return;
    }

    jsonObject.addProperty(name, value);
  }

  /**
   * Builds PushNotify for a non-null config. ExternalUserId appears only when non-empty, but Token
   * is always written, even when it is null.
   */
  private void addPushNotificationIfPresent(final JsonObject jsonObject,
      final PushNotify pushNotify) {
    if (pushNotify == null) {
      return;
    }
    final JsonObject object = new JsonObject();
    if (StringUtil.isNotEmpty(pushNotify.getExternalUserId())) {
      object.addProperty("ExternalUserId", pushNotify.getExternalUserId());
    }
    object.addProperty(TOKEN, pushNotify.getToken());
    jsonObject.add(PUSH_NOTIFY, object);
  }

  /**
   * Spring's CollectionUtils.isEmpty is true for both null and empty maps, so neither key appears
   * in those cases. Otherwise the same tag map is serialized twice, once under Tags and once under
   * AvailablePromos, giving two separate but equal JSON objects.
   */
  private void addTagsIfPresent(final JsonObject jsonOrder, final Map<String, String> tags) {
    if (!CollectionUtils.isEmpty(tags)) {
      jsonOrder.add(TAGS, serializeStringStringMap(tags));
      jsonOrder.add(AVAILABLE_PROMOS, serializeStringStringMap(tags));
    }
  }

  /**
   * Adds TipAmount only when NumberUtil.isPositive accepts the tip. It is shared by the
   * credit-card and Visa Cybersource branches.
   */
  private static void addTipIfNeeded(final Payment payment, final JsonObject jsonPayment) {
    if (NumberUtil.isPositive(payment.getTipAmount())) {
      jsonPayment.addProperty(CARD_TIPS_AMOUNT, payment.getTipAmount());
    }
  }

  /**
   * When promotionsDTO is non-null, a Promotions object is always added, even if both lists are
   * null, in which case it is sent as {}. Each list that is non-null becomes an array, and an
   * empty list becomes [].
   */
  private void addValidPromotionsIfPresent(final JsonObject jsonObject,
      final PromotionsDTO promotionsDTO) {
    if (promotionsDTO == null) {
      return;
    }
    final JsonObject object = new JsonObject();
    final List<RedeemablePromotionDTO> redeemablePromotions = promotionsDTO.getRedeemable();
    if (redeemablePromotions != null) {
      final JsonArray redeemable = new JsonArray();
      for (final RedeemablePromotionDTO redeemablePromotionDTO : redeemablePromotions) {
        final JsonObject redeemJsonObject = new JsonObject();
        redeemJsonObject.addProperty("Code", redeemablePromotionDTO.getCode());
        redeemJsonObject.addProperty("CouponCode", redeemablePromotionDTO.getCouponCode());
        redeemJsonObject.addProperty("Message", redeemablePromotionDTO.getMessage());
        // The redeemable entry's status goes under the same "Status" key used for the order status
        // at the top level.
        redeemJsonObject.addProperty(STATUS, redeemablePromotionDTO.getStatus());
        redeemable.add(redeemJsonObject);
      }
      object.add("Redeemable", redeemable);
    }
    final List<ValidPromotionDTO> validPromotionDTOs = promotionsDTO.getValid();
    if (validPromotionDTOs != null) {
      final JsonArray valid = new JsonArray();
      for (final ValidPromotionDTO validPromotionDTO : validPromotionDTOs) {
        final JsonObject validJsonObject = new JsonObject();
        validJsonObject.addProperty("Code", validPromotionDTO.getCode());
        validJsonObject.addProperty("ValidInStore", validPromotionDTO.getValidInStore());
        valid.add(validJsonObject);
      }
      object.add("Valid", valid);
    }
    jsonObject.add("Promotions", object);
  }

  /**
   * Builds one JSON object per payment. Every object starts with Type and an optional Amount; the
   * switch then adds fields for that payment's type. Casts inside the switch rely on the enum type
   * matching the payment's subclass, and a mismatch throws ClassCastException.
   */
  private JsonArray getOrderPayments(final List<Payment> payments,
      final JsonSerializationContext context) {
    final JsonArray array = new JsonArray();
    if (payments == null) {
      return array;
    }
    for (final Payment orderPayment : payments) {
      final JsonObject jsonPayment = new JsonObject();
      jsonPayment.addProperty(TYPE, orderPayment.getTypeOfPayment().getName());
      // Amount is written only when strictly positive, so an amount of 0 produces no Amount key,
      // while 12.5 is sent as 12.5.
      if (orderPayment.getAmount() > 0) {
        jsonPayment.addProperty(AMOUNT, orderPayment.getAmount());
      }
      switch (orderPayment.getTypeOfPayment()) {
        case CREDIT_CARD:
          final CreditCardPayment creditCardPayment = (CreditCardPayment) orderPayment;
          jsonPayment.addProperty(CARD_ID, creditCardPayment.getCardId());
          // getCardType must be non-null here, since its name is read without a check.
          jsonPayment.addProperty(CARD_FLAG_TYPE, creditCardPayment.getCardType().getName());
          // The expiration string is produced by OrderUtil from the credit-card payment rather
          // than read directly from a single field.
          jsonPayment.addProperty(CARD_EXPIRATION, OrderUtil.getCardExpiration(creditCardPayment));
          jsonPayment.addProperty(NUMBER, creditCardPayment.getCardNumber());
          jsonPayment.addProperty(CARD_ZIP_CODE, creditCardPayment.getPostalCode());
          jsonPayment.addProperty(CARD_SECURITY_CODE, creditCardPayment.getCvvNumber());
          jsonPayment.addProperty(TOKEN, creditCardPayment.getToken());
          // TokenType is optional and omitted when blank, while Token above is always written.
          if (StringUtil
              .isNotBlank(creditCardPayment.getTokenType())) {
            jsonPayment.addProperty(TOKEN_TYPE,
                creditCardPayment.getTokenType());
          }
          addTipIfNeeded(creditCardPayment, jsonPayment);
          break;
        // PayPal payments carry empty strings for the card fields, plus the postal code, token,
        // device data and a nested Wallet object.
        case PAY_PAL:
          final PayPalPayment payPalPayment = (PayPalPayment) orderPayment;
          jsonPayment.addProperty(NUMBER, "");
          jsonPayment.addProperty(CARD_FLAG_TYPE, "");
          jsonPayment.addProperty(CARD_EXPIRATION, "");
          jsonPayment.addProperty(CARD_SECURITY_CODE, "");
          jsonPayment.addProperty(CARD_ZIP_CODE, payPalPayment.getPostalCode());
          jsonPayment.addProperty(PROVIDER_ID, "");
          jsonPayment.addProperty(OTP, "");
          jsonPayment.addProperty(GPM_PAYMENT_TYPE, "");
          jsonPayment.addProperty(TOKEN, payPalPayment.getToken());
          // Same positive-tip rule as addTipIfNeeded, written inline for the PayPal branch.
          if (NumberUtil
              .isPositive(payPalPayment.getTipAmount())) {
            jsonPayment.addProperty(CARD_TIPS_AMOUNT,
                payPalPayment.getTipAmount());
          }
          jsonPayment.addProperty(DEVICE_DATA, payPalPayment.getDeviceData());
          // getPayPalWallet must return non-null, because its type, email and backing card number
          // are read without a null check.
          final JsonObject payPalWalletJson = new JsonObject();
          payPalWalletJson.addProperty(TYPE, payPalPayment.getPayPalWallet().getType());
          payPalWalletJson.addProperty(PAYPAL_EMAIL,
              payPalPayment.getPayPalWallet().getPaypalEmail());
          payPalWalletJson.addProperty(BACKING_CARD_NUMBER,
              payPalPayment.getPayPalWallet().getBackingCardNumber());
          jsonPayment.add(WALLET, payPalWalletJson);
          break;
        // Gift cards send only the card number and the PIN; the PIN goes out under the
        // SecurityCode key.
        case GIFT_CARD:
          final GiftCardPayment giftCardPayment = (GiftCardPayment) orderPayment;
          jsonPayment.addProperty(NUMBER, giftCardPayment.getCardNumber());
          jsonPayment.addProperty(CARD_SECURITY_CODE, giftCardPayment.getPin());
          break;
        // Visa Cybersource sends empty card fields, with the payment-manager type fixed to
        // "visacybersource", and adds a tip when positive.
        case VISA_CYBERSOURCE:
          jsonPayment.addProperty(NUMBER, "");
          jsonPayment.addProperty(CARD_FLAG_TYPE, "");
          jsonPayment.addProperty(CARD_EXPIRATION, "");
          jsonPayment.addProperty(CARD_SECURITY_CODE, "");
          jsonPayment.addProperty(CARD_ZIP_CODE, "");
          jsonPayment.addProperty(PROVIDER_ID, "");
          jsonPayment.addProperty(OTP, "");
          jsonPayment.addProperty(GPM_PAYMENT_TYPE, "visacybersource");
          jsonPayment.addProperty(PAYMENT_METHOD_ID, "");
          addTipIfNeeded(orderPayment, jsonPayment);
          break;
        // Both door payment types share this branch and add only three empty card fields.
        case DOOR_CREDIT:
        case DOOR_DEBIT:
          jsonPayment.addProperty(NUMBER, "");
          jsonPayment.addProperty(CARD_FLAG_TYPE, "");
          jsonPayment.addProperty(CARD_EXPIRATION, "");
          break;
        // ADYEN3 and BIZUM embed BrowserInfo and PaymentMethod objects built by the context.
        // getAsJsonObject throws IllegalStateException if either serializes to something other
        // than an object, such as JSON null.
        case ADYEN3:
        case BIZUM:
          final JsonObject browserInfo = context.serialize(orderPayment.getBrowserInfo(), BrowserInfo.class)
              .getAsJsonObject();
          final JsonObject paymentMethod = context.serialize(orderPayment.getPaymentMethod(), PaymentMethod.class)
              .getAsJsonObject();
          jsonPayment.add(BROWSER_INFO, browserInfo);
          jsonPayment.add(PAYMENT_METHOD, paymentMethod);
          jsonPayment.addProperty(CARD_EXPIRATION, "");
          jsonPayment.addProperty(NUMBER, "");
          jsonPayment.addProperty(GPM_PAYMENT_TYPE, orderPayment.getGpmPaymentType());
          jsonPayment.addProperty(SUB_TYPE, orderPayment.getSubType());
          // Overwrites the Type written from the enum name at the start of the loop, so these
          // payments are sent with getType's value instead.
          jsonPayment.addProperty(TYPE, orderPayment.getType());
          break;
        // Same empty-field layout as Visa Cybersource, but with payment-manager type "wow" and no
        // tip.
        case WOW:
          jsonPayment.addProperty(NUMBER, "");
          jsonPayment.addProperty(CARD_FLAG_TYPE, "");
          jsonPayment.addProperty(CARD_EXPIRATION, "");
          jsonPayment.addProperty(CARD_SECURITY_CODE, "");
          jsonPayment.addProperty(CARD_ZIP_CODE, "");
          jsonPayment.addProperty(PROVIDER_ID, "");
          jsonPayment.addProperty(OTP, "");
          jsonPayment.addProperty(GPM_PAYMENT_TYPE, "wow");
          jsonPayment.addProperty(PAYMENT_METHOD_ID, "");
          break;
        // Any other payment type keeps only Type and, when positive, Amount.
        default:
          break;
      }
      array.add(jsonPayment);
    }
    return array;
  }
}
