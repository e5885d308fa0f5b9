/*
 * Builds order request objects from the state held in a Session, writes order responses back into
 * that Session, and turns lists of StatusItem into error codes. createOrderFromSessionForPlacing
 * and createOrderFromSessionForPricing both start from the private createOrderFromSession and then
 * add metadata from getMetaDataForPlacing or getMetaDataForPricing. After a response,
 * persistPlacedOrderInSession stores the placement fields and then calls
 * persistPricedOrderInSession, which copies the priced order back into the session.
 * persistOrderInSession loads a historical or easy order into the session for a reorder; its
 * original order id later decides the originatedFrom metadata when the order is placed.
 */
package com.bralenor.ecommerce.order.util;

import com.bralenor.ecommerce.market.Market;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.MetaData;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.OrderInfo;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.loyalty.PricePlaceLoyalty;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.OrderTestConfiguration;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.models.payment.PaymentType;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Order SDK Util class used for ops.
 */
public final class OrderUtil {

  private static final String CREDIT_CARD_ERROR = "Credit Card Error";
  /**
   * Value of the originatedFrom metadata when the reorder was built from an easy order.
   */
  private static final String EASY_ORDER = "easyOrder";
  /**
   * Compared case-insensitively with a status item's pulse text, and only when that item's pulse
   * code is non-empty.
   */
  private static final String FUTURE_CREDIT_CARD_NOT_ALLOWED_PULSE_TEXT_CANADA =
      "Credit card payments not allowed for future dated orders.";
  /**
   * Value of the originatedFrom metadata for any other reorder that has an original order id.
   */
  private static final String HISTORICAL_ORDER = "historicalOrder";
  private static final String MEXICO_PHONE_PREFIX = "+52";
  /**
   * Matched as a suffix of the pulse code, so "141" also matches, while ORDER_TIME_IS_TOO_SLOW
   * must match the whole code.
   */
  private static final String ORDER_TIME_IS_MORE_THAN_THIRTY_DAYS = "41";
  private static final String ORDER_TIME_IS_TOO_SLOW = "35";
  /**
   * TEST_ENABLED_YES and TEST_ENABLED_NO are the two strings sent as the order's test flag.
   */
  private static final String TEST_ENABLED_NO = "No";
  private static final String TEST_ENABLED_YES = "Yes";
  /**
   * Compared case-insensitively with a status item's pulse code when mapping place-order failures.
   */
  private static final String TIPPING_NOT_ALLOWED_CANADA = "23";
  private static final Logger LOGGER = LoggerFactory.getLogger(OrderUtil.class);

  /**
   * The class holds only static members, so no instances are created.
   */
  private OrderUtil() {
  }

  /**
   * Call this before starting a new order. Priced loyalty data is dropped and payments are set to
   * a new empty mutable list, so later adds do not reach the previous order's list.
   */
  public static void clearSessionForNewOrder(Session session) {
    session.clearOrderData();
    session.getLoyaltyData().setPricePlaceLoyalty(null);
    session.setPayments(new ArrayList<>());
  }

  /**
   * Fills the fields shared by pricing and placing. The only null result is for a null session;
   * the customer, order data, market, locale and loyalty data are dereferenced without checks, so
   * they must be present.
   */
  private static OrderDTO createOrderFromSession(Session session) {
    if (session == null) {
      return null;
    }

    OrderDTO order = new OrderDTO();
    OrderData orderData = session.getOrderData();
    Customer customer = CustomerAgent.getCustomer(session);
    order.setCustomerId(customer.getCustomerId());
    order.setFirstName(customer.getFirstName());
    order.setLastName(customer.getLastName());
    order.setPhonePrefix(getPhonePrefixToOrder(session, customer));
    String phone = customer.getPhone();
    // Drops a leading country digit from 11-digit numbers: "15551234567" becomes "5551234567". A
    // 10-digit number, or an 11-digit one starting with another digit, is sent as it is.
    if (phone != null && phone.length() == 11 && phone.startsWith("1")) {
      phone = phone.substring(1);
    }
    order.setPhone(phone);
    order.setEmail(customer.getEmail());
    order.setExtension(customer.getExtension());

    StoreProfile storeProfile = session.getStoreProfile();
    if (storeProfile != null) {
      order.setStoreId(storeProfile.getStoreId());
    }

    CustomerAddress address = session.getCurrentDeliveryAddress();
    if (session.getMarket().toString() == Market.COLOMBIA.toString()
        && orderData.getServiceMethod() != null
        && orderData.getServiceMethod().toString() == "CARRYOUT") {
      CustomerAddress customerAddress = new CustomerAddress();
      customerAddress.setCity(session.getStoreProfile().getCity());
      customerAddress.setName(session.getStoreProfile().getStoreName());
      customerAddress.setStreetName(session.getStoreProfile().getStreetName());
      customerAddress.setAddressLine2(order.getStoreId());
      order.setAddress(customerAddress);
    } else {
      if (address != null) {
        order.setAddress(address);
      }
    }

    order.setLanguageCode(session.getLocale().getLanguage());

    // For a loyalty customer, an empty PricePlaceLoyalty is sent when no priced one is stored yet,
    // so the request always carries a loyalty object for that customer.
    if (session.getLoyaltyData().getCustomerLoyalty() != null) {
      PricePlaceLoyalty pricePlaceLoyalty = session.getLoyaltyData().getPricePlaceLoyalty();
      if (pricePlaceLoyalty == null) {
        pricePlaceLoyalty = new PricePlaceLoyalty();
      }
      order.setPricePlaceLoyalty(pricePlaceLoyalty);
    }

    if (orderData.getServiceMethod() != null) {
      // Drive-thru carryout orders are sent with the first name of DRIVE_THRU, not with the stored
      // service method's first name.
      order.setServiceMethod(orderData.isDriveThruCarryoutOrder()
          ? ServiceMethod.DRIVE_THRU.getNames()[0]
          : orderData.getServiceMethod().getNames()[0]);
    }

    order.setCoupons(session.getOrderCoupons());
    order.setProducts(session.getOrderProducts());

    order.setOrderId(orderData.getOrderId());
    order.setEstimatedWaitMinutes(orderData.getEstimatedWaitMinutes());
    order.setAmountsBreakdown(orderData.getAmountsBreakdown());
    order.setFutureOrderTime(orderData.getFutureOrderTime());
    order.setPendingOrder(orderData.isPendingOrder());
    order.setOrderMethod(orderData.getOrderMethod());
    order.setDeliveryHotspot(orderData.getDeliveryHotspot());
    order.setReferrer(orderData.getReferrer());
    order.setNoCombine(session.isNoCombine());
    order.setMarket(session.getMarket().name());

    // The additional-information map becomes a list of OrderInfo; it is left unset when the order
    // data has no map.
    List<OrderInfo> orderInfoCollection = createOrderInfo(orderData.getAdditionalOrderInformation());
    if (orderInfoCollection != null) {
      order.setOrderInfoCollection(orderInfoCollection);
    }

    //OrderTestConfiguration
    OrderTestConfiguration orderTestConfiguration = DominosSDK.getConfiguration().getOrderTestConfiguration();
    // With a test configuration present, both the delay (as a decimal string) and the Yes/No test
    // flag are always set, even when testing is disabled.
    if (orderTestConfiguration != null) {

      String testEnabled =
          orderTestConfiguration.isEnabled() ? TEST_ENABLED_YES : TEST_ENABLED_NO;

      order.setTestDelayMS(String.valueOf(orderTestConfiguration.getDelayInMillis()));
      order.setTestOrder(testEnabled);

    }

    return order;
  }

  public static OrderDTO createOrderFromSessionForPlacing(Session session) {
    if (session == null) {
      return null;
    }

    // The session is known to be non-null here, so the shared builder returns an order.
    OrderDTO order = createOrderFromSession(session);

    order.setPlatform(session.getOrderData().getPlatform());
    order.setChannel(session.getOrderData().getChannel());
    order.setSourceOrganizationURI(session.getOrderData().getSourceOrgUri());

    order.setMetaData(getMetaDataForPlacing(session));
    order.setPayments(session.getPayments());
    order.setPushNotify(session.getOrderData().getPushNotify());
    order.setNotifications(session.getOrderData().getNotifications());
    OrderData orderData = session.getOrderData();
    // Tags are copied only when present, so the DTO keeps its own default otherwise.
    if (orderData.getTags() != null) {
      order.setTags(orderData.getTags());
    }
    return order;
  }

  public static OrderDTO createOrderFromSessionForPricing(Session session) {
    if (session == null) {
      return null;
    }

    // Pricing differs from placing only in its metadata; it sends no payments, platform, channel
    // or notifications.
    OrderDTO order = createOrderFromSession(session);
    order.setMetaData(getMetaDataForPricing(session));
    return order;
  }

  /**
   * Makes one OrderInfo per entry, in the map's iteration order. A null map gives null and an
   * empty map gives an empty list.
   */
  private static List<OrderInfo> createOrderInfo(Map<String, String> additionalOrderInformation) {
    if (additionalOrderInformation == null) {
      return null;
    }
    List<OrderInfo> orderInfoList = new ArrayList<>();
    for (Map.Entry<String, String> infoEntry : additionalOrderInformation.entrySet()) {
      OrderInfo orderInfo = new OrderInfo(infoEntry.getKey(), infoEntry.getValue());
      orderInfoList.add(orderInfo);
    }
    return orderInfoList;
  }

  /**
   * Formats a CreditCardPayment's expiration date as MMyy.
   */
  public static String getCardExpiration(CreditCardPayment cc) {
    if (cc == null) {
      return "";
    }

    // Month 7 with year 1234 gives "0734", and year 34 gives the same result. Any invalid part
    // gives an empty string instead of an error.
    int month = cc.getExpirationMonth();
    int year = cc.getExpirationYear();
    if (month < 1 || month > 12 || year < 1) {
      return "";
    }
    String yearStr = Integer.toString(year);
    // A four-digit year keeps its last two digits. A two-digit year is used as it is, and any
    // other length such as 123 is rejected.
    if (yearStr.length() == 4) {
      yearStr = yearStr.substring(2);
    } else if (yearStr.length() != 2) {
      return "";
    }

    String monthStr = Integer.toString(month);
    if (month < 10) {
      monthStr = "0" + monthStr;
    }

    return new StringBuilder().append(monthStr).append(yearStr).toString();
  }

  /**
   * Starts from the order data's existing MetaData when there is one, so fields already set there
   * are kept and only the flags below are added.
   */
  private static MetaData getMetaDataForPlacing(Session session) {
    OrderData orderData = session.getOrderData();

    MetaData metaData = orderData.getMetaData();
    if (metaData == null) {
      metaData = new MetaData();
    }

    if (orderData.isEasyOrder()) {
      metaData.setEasyOrder(Boolean.TRUE);
      String nickname = orderData.getEasyOrderNickName();
      metaData.setEasyOrderNickName(nickname);
    }

    // The original order id is set by persistOrderInSession during a reorder. The
    // build-from-easy-order flag then picks between the two originatedFrom values.
    if (StringUtil.isNotEmpty(orderData.getOriginalOrderId())) {
      metaData.setOriginatedFrom(
          orderData.isBuildFromEasyOrder() ? EASY_ORDER : HISTORICAL_ORDER);
      metaData.setOriginalOrderId(orderData.getOriginalOrderId());
    }

    // Only a non-blank extension name sets this flag to true; otherwise it is left as it was.
    if (StringUtil.isNotBlank(orderData.getExtensionName())) {
      metaData.setExtensionName(Boolean.TRUE);
    }


    return metaData;
  }

  private static MetaData getMetaDataForPricing(Session session) {
    OrderData orderData = session.getOrderData();
    MetaData metaData = orderData.getMetaData();
    if (metaData == null) {
      metaData = new MetaData();
    }
    // Always written from the SDK configuration, replacing any earlier value on this MetaData.
    metaData.setCalculateNutrition(DominosSDK.getConfiguration().isCalculateNutritionEnabled());
    return metaData;
  }

  /**
   * Sums quantities, not lines: products with quantities 2 and 3 give 5. A null or empty list
   * gives 0, and every element must be non-null.
   */
  public static int getNumberOfProducts(List<OrderProduct> products) {
    int numProducts = 0;

    if (products != null && !products.isEmpty()) {
      for (OrderProduct product : products) {
        numProducts += product.getQuantity();
      }
    }

    return numProducts;
  }

  /**
   * Always +52 in Mexico
   */
  private static String getPhonePrefixToOrder(Session session, Customer customer) {
    // Markets other than Mexico pass the customer's own prefix through unchanged.
    return session.getMarket() == Market.MEXICO ? MEXICO_PHONE_PREFIX : customer.getPhonePrefix();
  }

  /**
   * The code is recomputed from each item, and the first item that triggers a break decides the
   * result. If no item breaks, the last item's mapping is returned. An empty list gives UNKNOWN,
   * and a null list fails on iteration.
   */
  public static PlaceOrderErrorCode getPlaceErrorCode(List<StatusItem> statusItems) {
    PlaceOrderErrorCode code = PlaceOrderErrorCode.UNKNOWN;
    for (StatusItem si : statusItems) {
      code = PlaceOrderErrorCode.getFailureType(si.getCode());

      // No need to analyse more if those codes are received
      if (code == PlaceOrderErrorCode.UNABLE_TO_PROCESS_ANONYMOUS_CREDIT_CARD ||
          code == PlaceOrderErrorCode.UNABLE_TO_PROCESS_GIFT_CARDS ||
          code == PlaceOrderErrorCode.UNABLE_TO_PROCESS_SAVED_CREDIT_CARDS ||
          code == PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_ATTEMPT_LIMIT_EXCEEDED ||
          code == PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_INVALID ||
          code == PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_REQUIRED ||
          code == PlaceOrderErrorCode.LOYALTY_VERIFICATION_CODE_EXPIRED ||
          code == PlaceOrderErrorCode.MISSING_INVALID_PHONE_NUMBER) {
        // These codes take priority over any pulse code or pulse text on the same item.
        break;
      }

      // A pulse code of "23" wins. Otherwise the future-credit-card text is checked, but only when
      // a pulse code is present.
      if (StringUtil.isNotEmpty(si.getPulseCode())) {
        if (StringUtil.equalsIgnoreCase(si.getPulseCode(), TIPPING_NOT_ALLOWED_CANADA)) {
          code = PlaceOrderErrorCode.TIPPING_NOT_ALLOWED_CANADA;
          break;
        }
        if (StringUtil.equalsIgnoreCase(si.getPulseText(),
            FUTURE_CREDIT_CARD_NOT_ALLOWED_PULSE_TEXT_CANADA)) {
          code = PlaceOrderErrorCode.FUTURE_CREDIT_CARD_NOT_ALLOWED_CANADA;
          break;
        }
      }

      // FUTURE_TIME_ERROR survives only when the pulse code is "35" or ends in "41". An empty or
      // different pulse code turns it into GENERIC_PULSE_ERROR and stops the scan.
      if (code == PlaceOrderErrorCode.FUTURE_TIME_ERROR) {
        if (StringUtil.isNotEmpty(si.getPulseCode())) {
          if (!StringUtil.equalsIgnoreCase(si.getPulseCode(), ORDER_TIME_IS_TOO_SLOW)
              && !StringUtil.endsWithIgnoreCase(si.getPulseCode(),
              ORDER_TIME_IS_MORE_THAN_THIRTY_DAYS)) {
            code = PlaceOrderErrorCode.GENERIC_PULSE_ERROR;
            break;
          }
        } else {
          code = PlaceOrderErrorCode.GENERIC_PULSE_ERROR;
          break;
        }
      }

      // Any remaining non-empty pulse text ends the scan: "Credit Card Error" maps to the
      // credit-card code and any other text to the generic pulse code. A surviving
      // FUTURE_TIME_ERROR with pulse text is therefore replaced here. With no pulse text, the loop
      // goes on and the next item overwrites the code.
      if (StringUtil.isNotEmpty(si.getPulseText())) {
        if (StringUtil.equalsIgnoreCase(si.getPulseText(), CREDIT_CARD_ERROR)) {
          code = PlaceOrderErrorCode.GENERIC_CREDIT_CARD_ERROR;
          break;
        } else {
          code = PlaceOrderErrorCode.GENERIC_PULSE_ERROR;
          break;
        }
      }
    }
    return code;
  }

  /**
   * Unlike place errors, the last non-UNKNOWN mapping is kept across items. For items mapping to X
   * then to UNKNOWN, the result is X. The scan stops at the first item that leaves the code at
   * PULSE_UNKNOWN_ERROR, and an empty list gives UNKNOWN.
   */
  public static PriceOrderErrorCode getPriceErrorCode(List<StatusItem> statusItems) {
    PriceOrderErrorCode code = PriceOrderErrorCode.UNKNOWN;
    for (StatusItem si : statusItems) {
      PriceOrderErrorCode temp = PriceOrderErrorCode.getCodeFromString(si.getCode());
      if (temp != PriceOrderErrorCode.UNKNOWN) {
        code = temp;
      }

      // Refines the generic pulse error. Pulse code "35", or one ending in "41", gives
      // FUTURE_TIME_ERROR; any other non-empty pulse code gives UNKNOWN; no pulse code gives
      // INVALID_COUPON.
      if (code == PriceOrderErrorCode.PULSE_UNKNOWN_ERROR) {
        if (StringUtil.isNotEmpty(si.getPulseCode())) {
          if (StringUtil.equalsIgnoreCase(si.getPulseCode(), ORDER_TIME_IS_TOO_SLOW)
              || StringUtil.endsWithIgnoreCase(si.getPulseCode(),
              ORDER_TIME_IS_MORE_THAN_THIRTY_DAYS)) {
            code = PriceOrderErrorCode.FUTURE_TIME_ERROR;
          } else {
            code = PriceOrderErrorCode.UNKNOWN;
          }
        } else {
          code = PriceOrderErrorCode.INVALID_COUPON;
        }
        break;
      }
    }
    return code;
  }

  /**
   * Collects every item whose code maps to one of the four warning codes, in list order and with
   * duplicates kept. Other codes are ignored, and no matches gives an empty list.
   */
  public static List<PriceOrderErrorCode> getPriceErrorCodeForWarning(List<StatusItem> statusItems) {
    List<PriceOrderErrorCode> warningList = new ArrayList<>();
    for (StatusItem si : statusItems) {
      PriceOrderErrorCode temp = PriceOrderErrorCode.getCodeFromString(si.getCode());
      switch (temp) {
        case UNABLE_TO_PROCESS_LOYALTY:
        case FUTURE_TIME_STORE_CLOSED_CARRYOUT:
        case FUTURE_TIME_STORE_CLOSED_DELIVERY:
        case MITIGATION_REQUIRED:
          warningList.add(temp);
          break;
        default:
          break;
      }
    }
    return warningList;
  }

  /**
   * cc must be non-null because its id is logged first. A null customer fails the instanceof check
   * and gives false. The first saved card with the same id decides the result by its expiry, and
   * no match gives false.
   */
  private static boolean isCreditCardStillValid(Customer customer, CreditCardPayment cc) {
    LOGGER.info("isCreditCardStillValid() cc [{}]", cc.getCardId());
    if (!(customer instanceof AuthorizedCustomer)) {
      LOGGER.info("Customer is null or not an authorized customer");
      return false;
    }

    AuthorizedCustomer aCustomer = (AuthorizedCustomer) customer;
    List<CreditCardPayment> customerCCs = aCustomer.getCreditCardList();
    if (customerCCs == null || customerCCs.isEmpty()) {
      LOGGER.info("The Customer's saved credit cards are null or empty.");
      return false;
    }

    for (CreditCardPayment payment : customerCCs) {
      if (StringUtil.equals(payment.getCardId(), cc.getCardId())) {
        final boolean isExpired = payment.isExpired();
        LOGGER.debug("The credit card was found, expired=[{}]", isExpired);
        return !isExpired;
      }
    }
    LOGGER.info("The payment was not determined, so invalid.");
    return false;
  }

  public static boolean isDeliveryHotspotOrder(Session session) {
    Hotspot deliveryHotspot = session.getOrderData().getDeliveryHotspot();
    // A hotspot only counts when its id is non-blank; a hotspot object with an empty id does not
    // make this a hotspot order.
    return deliveryHotspot != null && StringUtil.isNotBlank(deliveryHotspot.getId());
  }

  /**
   * Checks whether any of the payment methods in the order is still valid to be used again. In the
   * case of a credit card, the customer's saved cards are checked if the same card exists and
   * still valid (not yet expired).
   * This is only a best-effort check and does not guarantee that the payment reorder will
   * succeed on placing or pricing (e.g., if user deleted the credit card, etc.)
   */
  public static boolean isPaymentValidForReorder(final Session session,
      final HistoricalOrder orderToValidate) {

    // orderToValidate must be non-null; its id is read before any check.
    LOGGER.info("isPaymentValidForReorder() Order [{}]", orderToValidate.getOrderId());

    // No payments associated with the order
    if (orderToValidate.getPaymentList() == null || orderToValidate.getPaymentList().isEmpty()) {
      LOGGER.info("Order's payment list is null or empty");
      return false;
    }

    // No store to validate against
    if (session.getStoreProfile() == null) {
      LOGGER.info("Session's store profile is null");
      return false;
    }

    // Payment types and card types accepted by the store
    final PaymentType[] storeAcceptablePaymentTypes =
        session.getStoreProfile().getAcceptablePaymentTypes();
    final CreditCardType[] storeAcceptableCreditCardTypes =
        session.getStoreProfile().getCreditCardTypes();

    // Collect the payment types (e.g., cash, credit card, etc.) and, if tender is credit card,
    // then what card types are supported (e.g., visa, mastercard, etc)
    List<PaymentType> orderPaymentTypes = new ArrayList<>();
    // Only card types of credit cards the customer still holds unexpired are added here. Because
    // the final result needs an overlap with this list, an order that reaches the end of the loop
    // without such a card is always rejected.
    List<CreditCardType> orderAcceptedCardTypes = new ArrayList<>();

    // Iterate through each of the payments and determine whether it can be used
    LOGGER.debug("Start determining order's payment list, size=[{}]", orderToValidate.getPaymentList().size());
    // The first cash, door-credit or door-debit payment returns true at once, and the first gift
    // card or check returns false at once, so order matters. [GIFT_CARD, CASH] gives false, while
    // [CASH, GIFT_CARD] gives true. Other types fall through to the store matching below.
    for (Payment payment : orderToValidate.getPaymentList()) {
      LOGGER.info("Determining payment, type=[{}]", payment.getClass());
      // Cash and door tenders are accepted without matching them against the store
      if (payment.getTypeOfPayment() == PaymentType.CASH) {
        LOGGER.info("VALID: Payment is CASH");
        return true;
      } else if (payment.getTypeOfPayment() == PaymentType.DOOR_CREDIT || payment.getTypeOfPayment() == PaymentType.DOOR_DEBIT) {
        LOGGER.debug("VALID: Payment is {}.", payment.getTypeOfPayment().name());
        return true;
      } else if (payment.getTypeOfPayment() == PaymentType.GIFT_CARD ||
          payment.getTypeOfPayment() == PaymentType.CHECK) {
        LOGGER.info("INVALID: Payment is either GIFT CARD or CHECK?");
        return false;
      }

      // At this point, add the order's payment's to the list
      orderPaymentTypes.add(payment.getTypeOfPayment());

      // The payment type was already recorded above whether or not the card turns out to be valid.
      // Only the card type depends on the customer check.
      if (payment instanceof CreditCardPayment) {
        LOGGER.debug("Payment is credit card.");
        // If the SDK is not configured to accept credit card reorders, then don't do further
        // checks and just return false
        if (!DominosSDK.getConfiguration().isCreditCardOrdersAccepted()) {
          LOGGER.info("SDK is configured to not accept credit card reorders");
          return false;
        }
        // Determine the validity of the credit card against the customer
        Customer customer = CustomerAgent.getCustomer(session);
        // The cast holds because of the instanceof test above; the card is checked against the
        // customer's saved cards by card id.
        CreditCardPayment ccPayment = (CreditCardPayment) payment;
        final boolean isCCStillValidForCustomer = isCreditCardStillValid(customer, ccPayment);
        // It means the credit card in the order exists and is valid (not yet expired) for the customer
        if (isCCStillValidForCustomer) {
          LOGGER.info("Credit card is valid, adding it to verify if its also valid in the store.");
          orderAcceptedCardTypes.add(ccPayment.getCardType());
        }
      }
    }

    // Determine by matching the payment types (tenders) and accepted credit card types for that specific store
    final boolean paymentValid = CollectionUtil.hasIntersection(orderPaymentTypes,
        Arrays.asList(storeAcceptablePaymentTypes)) && CollectionUtil.hasIntersection(orderAcceptedCardTypes,
        Arrays.asList(storeAcceptableCreditCardTypes));

    // The result is true only when at least one order payment type is accepted by the store and at
    // least one valid card type is accepted by the store.
    LOGGER.debug("Credit card valid against store=[{}]", paymentValid);

    return paymentValid;
  }

  public static void persistOrderInSession(final Session session,
      final HistoricalOrder historicalOrder) {

    // Only delivery orders bring their address back; for any other service method the current
    // delivery address is cleared.
    session.setCurrentDeliveryAddress(
        historicalOrder.getServiceMethod() == ServiceMethod.DELIVERY ? historicalOrder.getAddress()
            : null);
    session.setOrderProducts(historicalOrder.getProducts());
    session.setOrderCoupons(historicalOrder.getCoupons());
    session.setPayments(historicalOrder.getPaymentList());
    session.getOrderData().setServiceMethod(historicalOrder.getServiceMethod());
    session.getOrderData().setEstimatedWaitMinutes(historicalOrder.getEstimatedWaitMinutes());
    // Storing the original id marks the session as a reorder. getMetaDataForPlacing later turns it
    // into originalOrderId and originatedFrom.
    session.getOrderData().setOriginalOrderId(historicalOrder.getOrderId());
    final Map<String, String> additionalOrderInformation = persistOrderInfo(
        historicalOrder.getOrderInfoCollection());
    session.getOrderData().setAdditionalOrderInformation(additionalOrderInformation);

    // Easy orders also set the build-from-easy-order flag, which selects the easyOrder value for
    // originatedFrom, and they carry their nickname across.
    if (historicalOrder instanceof EasyOrder) {
      session.getOrderData().setBuildFromEasyOrder(true);
      EasyOrder easyOrder = (EasyOrder) historicalOrder;
      String nickname = easyOrder.getNickname();
      session.getOrderData().setEasyOrderNickName(nickname);
    }
  }

  /**
   * Reverses createOrderInfo. When two entries share a key code the later response wins, since put
   * replaces the value. A null list gives null.
   */
  private static Map<String, String> persistOrderInfo(
      List<OrderInfo> orderInfoCollection) {
    if (orderInfoCollection == null) {
      return null;
    }
    Map<String, String> orderInfo = new HashMap<String, String>();
    for (OrderInfo info : orderInfoCollection) {
      orderInfo.put(info.getKeyCode(), info.getResponse());
    }
    return orderInfo;
  }

  /**
   * A result without an order leaves the session untouched. Otherwise the placement identifiers
   * and times are stored first, and then all the priced fields are copied as well.
   */
  public static void persistPlacedOrderInSession(Session session, PricePlaceOrderDTO result) {
    OrderDTO order = result.getOrder();
    if (order == null) {
      return;
    }

    session.getOrderData().setStoreOrderID(order.getStoreOrderID());
    session.getOrderData().setPlaceOrderTime(order.getPlaceOrderTime());
    session.getOrderData().setStorePlaceOrderTime(order.getStorePlaceOrderTime());
    session.getOrderData().setPulseOrderGUID(order.getPulseOrderGUID());

    persistPricedOrderInSession(session, result);
  }

  /**
   * A result without an order leaves the session untouched. The session's product list is
   * iterated, so it must be non-null, and the response's product list must be non-null whenever a
   * session product carries a half_half_code tag.
   */
  public static void persistPricedOrderInSession(Session session, PricePlaceOrderDTO result) {
    OrderDTO order = result.getOrder();
    if (order == null) {
      return;
    }
    for (OrderProduct product : session.getOrderProducts()) {
      if ((product.getTags() != null) && product.getTags().containsKey("half_half_code")) {
        order.getProducts().forEach(products -> {
          if (Objects.equals(products.getVariantCode(), product.getVariantCode())
              && (products.getTags() != null)
              && products.getTags().containsKey("half_half_code")
              && Objects.equals(products.getTags().get("half_half_code"),
              product.getTags().get("half_half_code"))) {
            products.setToppingOptionList(product.getToppingOptionList());
          }
        });
      }
    }
    // From here on, the response's products, coupons, loyalty pricing and nutrition map replace
    // the session's copies.
    session.setOrderProducts(order.getProducts());
    session.setOrderCoupons(order.getCoupons());
    session.getLoyaltyData().setPricePlaceLoyalty(order.getPricePlaceLoyalty());
    session.setProductNutritionMap(result.getProductNutritionMap());

    OrderData orderData = session.getOrderData();
    orderData.setOrderId(order.getOrderId());
    orderData.setEstimatedWaitMinutes(order.getEstimatedWaitMinutes());
    orderData.setAmountsBreakdown(order.getAmountsBreakdown());
    // The response's order information list is turned back into the map form held by the order
    // data; a null list stores null.
    orderData.setAdditionalOrderInformation(persistOrderInfo(order.getOrderInfoCollection()));
    orderData.setFutureOrderTime(order.getFutureOrderTime());
    orderData.setPendingOrder(order.isPendingOrder());
    orderData.setOrderMethod(order.getOrderMethod());
    orderData.setBusinessDate(order.getBusinessDate());
    orderData.setReferrer(order.getReferrer());
    orderData.setMitigations(result.getMitigations());
    orderData.setMetaData(order.getMetaData());
  }
}
