/*
 * Starts, checks, prices and places an order held in a session. Each way of starting an order
 * (carryout, delivery, hotspot delivery, or reorder from history) loads the target store through
 * the store manager and turns the store-load status into its own response status. On success it
 * resets the session and, unless the configuration clears the cart, prunes cart products and
 * coupons that the loaded menu or the service method no longer allows. Pricing, validating and
 * placing build an order DTO from the session and send it through the data provider. They judge
 * the reply by the sign of its status and write priced or placed results back into the session.
 * Results come back as Response subclasses whose executors send the numeric status to the matching
 * callback method, while small callback classes record store-locator and store-load results that
 * the caller reads right after execute().
 */
package com.bralenor.ecommerce.order.manager.impl;

import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.data.DataProvider;
import com.bralenor.ecommerce.order.error.ErrorType;
import com.bralenor.ecommerce.order.error.PlaceOrderErrorCode;
import com.bralenor.ecommerce.order.error.PriceOrderErrorCode;
import com.bralenor.ecommerce.order.exception.UnauthenticatedProcessException;
import com.bralenor.ecommerce.order.exception.UnauthorizedProcessException;
import com.bralenor.ecommerce.order.manager.OrderManager;
import com.bralenor.ecommerce.order.manager.StoreManager;
import com.bralenor.ecommerce.order.manager.callback.CallbackExecutor;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.LoadStoreCouponCallback;
import com.bralenor.ecommerce.order.manager.callback.LocateDeliveryStoreCallback;
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PlaceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.PriceOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.ValidateOrderCallback;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.coupon.CouponTags;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.dto.OrderDTO;
import com.bralenor.ecommerce.order.models.dto.PayPalPlaceOrderDTO;
import com.bralenor.ecommerce.order.models.dto.PricePlaceOrderDTO;
import com.bralenor.ecommerce.order.models.menu.Variant;
import com.bralenor.ecommerce.order.models.order.DPZSource;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.Notifications;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.models.storelocator.LocatorStore;
import com.bralenor.ecommerce.order.util.CollectionUtil;
import com.bralenor.ecommerce.order.util.OrderUtil;
import com.bralenor.ecommerce.order.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class OrderSessionManager extends SessionManager implements OrderManager {

  /**
   * These are compared with Integer.signum of an order status, so a raw status of 5 counts as a
   * warning, -12 as a failure, and only 0 as success.
   */
  private static final int ORDER_SUCCESS = 0;
  private static final int ORDER_WARNING = 1;
  private static final int ORDER_FAILURE = -1;
  private static final Logger LOGGER = LoggerFactory.getLogger(OrderSessionManager.class);

  @Override
  public Response<PlaceOrderCallback> placeOrder(String sourceOrgUri, DPZSource dpzSource) {
    return placeOrder(sourceOrgUri, dpzSource, null, null);
  }

  @Override
  public Response<NewCarryoutOrderCallback> createOrderForCarryout(String storeId) {
    // An empty store id is rejected before any store request, with status 7, which the carryout
    // response sends to onNewOrderRequestFailure.
    if (StringUtil.isEmpty(storeId)) {
      return new NewCarryoutOrderResponse(7);
    }
    return handleNewCarryoutOrder(storeId);
  }

  @Override
  public Response<ValidateOrderCallback> validateOrder() {
    return validateOrder(DPZSource.UNKNOWN, null);
  }

  @Override
  public Response<NewDeliveryOrderCallback> createOrderForDelivery(CustomerAddress customerAddress, double clatitude, double clongitude) {
    LOGGER.debug("createOrderForDelivery()");
    // The locator response's status is read before any callback is attached. The callback is run
    // only to copy the store id and the address the locator reports.
    Response<LocateDeliveryStoreCallback> locateDeliveryStoreResponse =
                    DominosSDK.getManagerFactory().getStoreLocatorManager(getSession()).locateStoresByLatLngForDelivery(customerAddress, clatitude, clongitude);
    // Locator status 1 becomes delivery status 3 (onStoreNotFoundForDelivery) with the address the
    // locator returned. Status 0 goes on to load the found store, 3 becomes status 8
    // (onAddressInvalid), and any other status becomes 7 (onNewOrderRequestFailure).
    switch (locateDeliveryStoreResponse.getStatus()) {
      case 1:
        OrderStoreLocatorCallback orderStoreLocatorCallback = new OrderStoreLocatorCallback();
        // The callback's fields are read right after execute() returns, so this path relies on
        // execute() having invoked the callback by then. Otherwise mCustomerAddress is still null.
        locateDeliveryStoreResponse.setCallback(orderStoreLocatorCallback).execute();
        return new NewDeliveryOrderResponse(3, "", orderStoreLocatorCallback.mCustomerAddress);
      case 0:
        orderStoreLocatorCallback = new OrderStoreLocatorCallback();
        locateDeliveryStoreResponse.setCallback(orderStoreLocatorCallback).execute();
        // The new order uses the store id and address from the locator, not the address argument
        // as passed in.
        return handleNewDeliveryOrder(orderStoreLocatorCallback.mStoreId, orderStoreLocatorCallback.mCustomerAddress);
      case 3:
        return new NewDeliveryOrderResponse(8);
    }
    return new NewDeliveryOrderResponse(7);

  }


  @Override
  public Response<NewDeliveryOrderCallback> createOrderForDelivery(CustomerAddress customerAddress) {
    LOGGER.debug("createOrderForDelivery()");
    Response<LocateDeliveryStoreCallback> locateDeliveryStoreResponse =
            DominosSDK.getManagerFactory().getStoreLocatorManager(getSession()).locateDeliveryStoreForAddress(customerAddress);
    switch (locateDeliveryStoreResponse.getStatus()) {
      case 1:
        OrderStoreLocatorCallback orderStoreLocatorCallback = new OrderStoreLocatorCallback();
        locateDeliveryStoreResponse.setCallback(orderStoreLocatorCallback).execute();
        return new NewDeliveryOrderResponse(3, "", orderStoreLocatorCallback.mCustomerAddress);
      case 0:
        orderStoreLocatorCallback = new OrderStoreLocatorCallback();
        locateDeliveryStoreResponse.setCallback(orderStoreLocatorCallback).execute();
        return handleNewDeliveryOrder(orderStoreLocatorCallback.mStoreId, orderStoreLocatorCallback.mCustomerAddress);
      case 3:
        return new NewDeliveryOrderResponse(8);
    }
    return new NewDeliveryOrderResponse(7);
  }

  @Override
  public Response<NewOrderFromHistoricalOrderCallback> createNewOrderFromHistoricalOrder(final HistoricalOrder historicalOrder) {
    LOGGER.debug("createNewOrderFromHistoricalOrder()");
    ServiceMethod serviceMethod = historicalOrder.getServiceMethod();
    String storeId;

    if (serviceMethod == ServiceMethod.CARRYOUT
                    || serviceMethod == ServiceMethod.CARSIDE
                    || serviceMethod == ServiceMethod.DINE_IN) {

      storeId = historicalOrder.getStoreId();
      // A carryout, carside or dine-in reorder with no stored store id ends with status 7, which
      // is sent to onNewOrderRequestFailure.
      if(StringUtil.isEmpty(storeId)) {
        return new NewOrderFromHistoricalOrderResponse(7);
      }

    } else if (DominosSDK.getConfiguration().isVerifyDeliveryStoreForHistoricalOrders()) {

      Response<LocateDeliveryStoreCallback> locateDeliveryStoreResponse =
              DominosSDK.getManagerFactory().getStoreLocatorManager(getSession())
                      .locateDeliveryStoreForAddress(historicalOrder.getAddress());
      OrderStoreLocatorCallback orderStoreLocatorCallback = new OrderStoreLocatorCallback();
      // mStoreId and mCustomerAddress are filled only if the callback ran during execute(). Both
      // stay null after a request failure or an invalid address, which then falls into the status
      // 3 branch below.
      locateDeliveryStoreResponse.setCallback(orderStoreLocatorCallback).execute();
      storeId = orderStoreLocatorCallback.mStoreId;

      // A missing store or a missing address gives status 3, onStoreNotFoundForDelivery, rather
      // than a request failure.
      if((orderStoreLocatorCallback.mCustomerAddress == null)
              || (StringUtil.isEmpty(storeId))) {
        return new NewOrderFromHistoricalOrderResponse(3);
      } else {
        // Replaces the address on the caller's HistoricalOrder object, so the order later copied
        // into the session carries the address the locator returned.
        historicalOrder.setAddress(orderStoreLocatorCallback.mCustomerAddress);
      }
    } else {
      storeId = historicalOrder.getStoreId();
      // Without verification, a delivery reorder with no stored store id is also reported as
      // status 3, store not found for delivery.
      if(StringUtil.isEmpty(storeId)) {
        return new NewOrderFromHistoricalOrderResponse(3);
      }
    }

    return handleNewOrderFromHistoricalStore(storeId, historicalOrder);
  }

  @Override
  public Response<NewHotspotDeliveryOrderCallback> createOrderForHotspotDelivery(CustomerAddress customerAddress, Hotspot hotspot) {
    LOGGER.debug("createOrderForHotspotDelivery()");
    // Hotspot delivery needs address coordinates and the hotspot's store id and id
    if (customerAddress.getCoordinates() == null ||
            StringUtil.isBlank(hotspot.getStoreID()) ||
            StringUtil.isBlank(hotspot.getId())) {
      // Any missing input maps to status 7 before any store request is made.
      return new NewHotspotDeliveryOrderResponse(7);
    }

    Session session = getSession();
    StoreManager storeManager = DominosSDK.getManagerFactory().getStoreManager(session);
    String storeId = hotspot.getStoreID();
    ServiceMethod serviceMethod = ServiceMethod.DELIVERY;

    Response<LoadStoreCallback> loadStoreResponse = storeManager.loadStore(storeId, serviceMethod);
    NewOrderLoadStoreCallback storeCallback = new NewOrderLoadStoreCallback();
    loadStoreResponse.setCallback(storeCallback).execute();

    // Store-load status -1 becomes 1 (offline, with phone number) and -2 becomes 2 (closed, no
    // phone). -5 becomes 5 (hotspot delivery unavailable, with phone), and 0 starts the order. Any
    // other status, such as -4, becomes 7.
    switch (loadStoreResponse.getStatus()) {
      case -1:
        return new NewHotspotDeliveryOrderResponse(1, storeCallback.storePhoneNumber);
      case -2:
        return new NewHotspotDeliveryOrderResponse(2, null);
      case -5:
        return new NewHotspotDeliveryOrderResponse(5, storeCallback.storePhoneNumber);
      case 0:
        // The session is reset before the new address, service method and hotspot are stored. The
        // cart check that follows validates coupons against the service method written here.
        OrderUtil.clearSessionForNewOrder(session);
        session.setCurrentDeliveryAddress(customerAddress);
        session.getOrderData().setServiceMethod(serviceMethod);
        session.getOrderData().setDeliveryHotspot(hotspot);
        return handleNewHotspotDeliveryOrderCreate(storeCallback.isStoreOpen);
    }

    return new NewHotspotDeliveryOrderResponse(7);
  }

  @Override
  public Response<PlaceOrderCallback> placeOrderPaymentGateway(String sourceOrgUri, DPZSource dpzSource, String creditCardCVV, String agreementToken) {
    LOGGER.info("placeOrder(sourceOrgUri={})", sourceOrgUri);
    OrderDTO orderDTO = OrderUtil.createOrderFromSessionForPlacing(getSession());
    // A blank sourceOrgUri leaves the source organization URI on the DTO as OrderUtil built it.
    if (StringUtil.isNotBlank(sourceOrgUri)) {
      orderDTO.setSourceOrganizationURI(sourceOrgUri);
    }

    PayPalPlaceOrderDTO payPalPlaceOrderDTO;
    // Authentication and authorization exceptions become statuses -401 and -403.
    // PlaceOrderResponse's dispatch switch has no case for either, so its execute calls no
    // callback method for them.
    try {
      payPalPlaceOrderDTO = DataProvider.getPowerDataSource().payPalPlaceOrder(
              getSession().getMarket(),
              getSession().getLocale(),
              CustomerAgent.getCustomer(getSession()),
              orderDTO,
              dpzSource,
              creditCardCVV,
              agreementToken);
    }
    catch (UnauthenticatedProcessException e) {
      LOGGER.warn("placeOrder() unauthenticated", e);
      return new PlaceOrderResponse(-401);
    }
    catch (UnauthorizedProcessException e) {
      LOGGER.warn("placeOrder() unauthorized", e);
      return new PlaceOrderResponse(-403);
    }
    // A null reply means the request itself failed: status 2, onPlaceOrderRequestFailure.
    if (payPalPlaceOrderDTO == null) {
      return new PlaceOrderResponse(2);
    }

    // Transaction statuses are compared without regard to case. Any value other than SUCCESS or
    // PLACE_ORDER_FAILED ends as status 4 and passes that value to onPaymentGetawayFailure.
    // PLACE_ORDER_FAILED still continues, so the order's own status decides the result.
    if (!StringUtil.equalsIgnoreCase(payPalPlaceOrderDTO.getTransactionStatus(), "SUCCESS") &&
            !StringUtil.equalsIgnoreCase(payPalPlaceOrderDTO.getTransactionStatus(), "PLACE_ORDER_FAILED") )  {
      return new PlaceOrderResponse(4, payPalPlaceOrderDTO.getTransactionStatus());
    }

    // A new PricePlaceOrderDTO is built holding only the returned order, so the shared handler can
    // read its status and status items. No other field of the reply is copied.
    PricePlaceOrderDTO pricePlaceOrderDTO = new PricePlaceOrderDTO();
    pricePlaceOrderDTO.setOrder(payPalPlaceOrderDTO.getOrderRequestDTO().getOrder());
    return handlePlaceOrderResponse(pricePlaceOrderDTO);
  }

  @Override
  public Response<PlaceOrderCallback> placeOrder(String sourceOrgUri, DPZSource dpzSource, String creditCardCVV, String agreementToken) {
    LOGGER.info("placeOrder(sourceOrgUri={})", sourceOrgUri);

    OrderDTO orderDTO = OrderUtil.createOrderFromSessionForPlacing(getSession());
    if (StringUtil.isNotBlank(sourceOrgUri)) {
      orderDTO.setSourceOrganizationURI(sourceOrgUri);
    }

    PricePlaceOrderDTO pricePlaceOrderDTO;
    // Exceptions map as in the gateway path: unauthorized becomes -403 and unauthenticated becomes
    // -401, and PlaceOrderResponse has no dispatch case for either.
    try {
      pricePlaceOrderDTO = DataProvider.getPowerDataSource().placeOrder(
              getSession().getMarket(),
              getSession().getLocale(),
              CustomerAgent.getCustomer(getSession()),
              orderDTO,
              dpzSource,
              creditCardCVV,
              agreementToken);
    }
    catch (UnauthorizedProcessException e) {
      LOGGER.warn("placeOrder() unauthorized", e);
      return new PlaceOrderResponse(-403);
    }
    catch (UnauthenticatedProcessException e) {
      LOGGER.warn("placeOrder() unauthenticated", e);
      return new PlaceOrderResponse(-401);
    }

    if (pricePlaceOrderDTO == null) {
      return new PlaceOrderResponse(2);
    }

    return handlePlaceOrderResponse(pricePlaceOrderDTO);
  }

  @Override
  public Response<ValidateOrderCallback> validateOrder(DPZSource dpzSource, Customer customer) {
    LOGGER.debug("validateOrder()");
    // The request DTO comes from OrderUtil's pricing builder, the same one priceOrder uses.
    OrderDTO orderDTO = OrderUtil.createOrderFromSessionForPricing(getSession());

    PricePlaceOrderDTO pricePlaceOrderDTO = DataProvider.getPowerDataSource().validateOrder(
            getSession().getMarket(),
            getSession().getLocale(),
            orderDTO,
            dpzSource,
            customer);

    if (pricePlaceOrderDTO == null) {
      return new ValidateOrderResponse(4);
    }

    // From here on, orderDTO is the order returned in the reply, not the one that was sent.
    orderDTO = pricePlaceOrderDTO.getOrder();
    // Only the sign of the order status matters here: a status of 3 is treated as a warning and -7
    // as a failure.
    int validateOrderStatus = Integer.signum(orderDTO.getStatus());

    // A failure is detected either from the sign of the order status or from the reply's own
    // status, which must equal -1 exactly rather than by sign. On failure nothing is persisted,
    // and status 2 carries the single code that OrderUtil.getPriceErrorCode derives from the
    // status items.
    if (validateOrderStatus == ORDER_FAILURE || pricePlaceOrderDTO.getStatus() == ORDER_FAILURE) {
      PriceOrderErrorCode errorCode = OrderUtil.getPriceErrorCode(orderDTO.getStatusItems());
      return new ValidateOrderResponse(2, errorCode, pricePlaceOrderDTO);
    }

    // Reaching this line means the result is a success or a warning, so the priced result is
    // stored in the session before either response is built.
    OrderUtil.persistPricedOrderInSession(getSession(), pricePlaceOrderDTO);

    switch (validateOrderStatus) {
      case ORDER_WARNING:
        LOGGER.debug("warning");
        List<PriceOrderErrorCode> warningErrorCodes = OrderUtil.getPriceErrorCodeForWarning(orderDTO.getStatusItems());
        // A warning whose status items yield an empty warning code list is reported as plain
        // success, status 0, with the priced DTO.
        if (warningErrorCodes.isEmpty()) {
          return new ValidateOrderResponse(0, pricePlaceOrderDTO);
        }
        return new ValidateOrderResponse(1, warningErrorCodes, pricePlaceOrderDTO);

      case ORDER_SUCCESS:
        return new ValidateOrderResponse(0, pricePlaceOrderDTO);
    }

    // Integer.signum yields only -1, 0 or 1, and -1 has already returned above, so the switch
    // covers every remaining sign.
    return null;
  }

  @Override
  public Response<PriceOrderCallback> priceOrder(DPZSource dpzSource, String invoiceId, Customer customer) {
    LOGGER.debug("priceOrder()");
    OrderDTO orderDTO = OrderUtil.createOrderFromSessionForPricing(getSession());
    // A non-blank invoiceId is stored as the DTO's source organization URI, the same field the
    // place methods fill from sourceOrgUri.
    if (StringUtil.isNotBlank(invoiceId)) {
      orderDTO.setSourceOrganizationURI(invoiceId);
    }

    PricePlaceOrderDTO pricePlaceOrderDTO = DataProvider.getPowerDataSource().priceOrder(
            getSession().getMarket(),
            getSession().getLocale(),
            orderDTO,
            dpzSource,
            customer);

    if (pricePlaceOrderDTO == null) {
      return new PriceOrderResponse(4);
    }

    orderDTO = pricePlaceOrderDTO.getOrder();
    int pricingOrderStatus = Integer.signum(orderDTO.getStatus());

    // As in validateOrder, the reply's own status counts as a failure only when it is exactly -1,
    // and a failed pricing leaves the session untouched.
    if (pricingOrderStatus == ORDER_FAILURE || pricePlaceOrderDTO.getStatus() == ORDER_FAILURE) {
      PriceOrderErrorCode errorCode = OrderUtil.getPriceErrorCode(orderDTO.getStatusItems());
      return new PriceOrderResponse(2, errorCode, pricePlaceOrderDTO);
    }

    OrderUtil.persistPricedOrderInSession(getSession(), pricePlaceOrderDTO);

    switch (pricingOrderStatus) {
      case ORDER_WARNING:
        List<PriceOrderErrorCode> warningErrorCodes = OrderUtil.getPriceErrorCodeForWarning(orderDTO.getStatusItems());
        // An empty warning list is turned into status 0, which reaches onPriceSuccess with no
        // arguments.
        if (warningErrorCodes.isEmpty()) {
          return new PriceOrderResponse(0);
        } else {
          return new PriceOrderResponse(1, warningErrorCodes, pricePlaceOrderDTO);
        }

      case ORDER_SUCCESS:
        return new PriceOrderResponse(0);
    }

    return null;

  }

  @Override
  public void setAdditionalOrderInformation(Map<String, String> additionalOrderInformation) {
    getSession().getOrderData().setAdditionalOrderInformation(additionalOrderInformation);
  }

  @Override
  public void setNotifications(Notifications notifications) {
    getSession().getOrderData().setNotifications(notifications);
  }

  @Override
  public void setOrderAsEasyOrder(String nickName) {
    getSession().getOrderData().setEasyOrder(true);
    getSession().getOrderData().setEasyOrderNickName(nickName);
  }

  /**
   * Binds this manager to one session, and every method reads and writes state through
   * getSession().
   */
  public OrderSessionManager(Session session) {
    super(session);
  }

  /**
   * Loads the chosen store for carryout and turns the store-load status into a carryout response.
   * -1 becomes 1 (offline, with phone), -2 becomes 2 (closed), -4 becomes 4 (carryout unavailable,
   * with phone), and 0 starts the order. Any other status becomes 7.
   */
  private Response<NewCarryoutOrderCallback> handleNewCarryoutOrder(String storeId) {
    Session session = getSession();
    StoreManager storeManager = DominosSDK.getManagerFactory().getStoreManager(session);
    ServiceMethod serviceMethod = ServiceMethod.CARRYOUT;

    Response<LoadStoreCallback> loadStoreResponse = storeManager.loadStore(storeId, serviceMethod);
    // The callback is attached after loadStore returns. Its fields hold the phone number or the
    // open flag only if execute() invoked the matching method before returning, and otherwise they
    // stay null and false.
    NewOrderLoadStoreCallback storeCallback = new NewOrderLoadStoreCallback();
    loadStoreResponse.setCallback(storeCallback).execute();

    switch (loadStoreResponse.getStatus()) {
      case -1:
        return new NewCarryoutOrderResponse(1, storeCallback.storePhoneNumber);
      case -2:
        return new NewCarryoutOrderResponse(2);
      case -4:
        return new NewCarryoutOrderResponse(4, storeCallback.storePhoneNumber);
      case 0:
        OrderUtil.clearSessionForNewOrder(session);
        // After the reset, carryout sets the current delivery address to null so that no address
        // is left from an earlier order.
        session.setCurrentDeliveryAddress(null);
        session.getOrderData().setServiceMethod(serviceMethod);
        return handleNewCarryoutOrderCreated(storeCallback.isStoreOpen);
    }
    return new NewCarryoutOrderResponse(7);
  }

  /**
   * Finishes starting a carryout order. When the configuration clears the cart, coupons and
   * products are set to null, the session coupon map is emptied, and the response carries no
   * invalid lists. Otherwise products are checked before coupons, and any that are missing from
   * the menu or invalid for the service method are removed from the cart and returned.
   */
  private Response<NewCarryoutOrderCallback> handleNewCarryoutOrderCreated(boolean isStoreOpen) {
    if (DominosSDK.getConfiguration().isClearCartOnNewOrder()) {
      getSession().setOrderCoupons(null);
      getSession().setOrderProducts(null);
      getSession().getCouponMap().clear();
      return new NewCarryoutOrderResponse(0, isStoreOpen);
    }

    List<OrderProduct> invalidOrderProducts = validateProducts();
    List<OrderCoupon> invalidOrderCoupons = validateCoupons();
    return new NewCarryoutOrderResponse(0, isStoreOpen, invalidOrderProducts, invalidOrderCoupons);
  }

  /**
   * Handles the store load like the carryout path, but for delivery: -5 (delivery unavailable)
   * takes the place of -4, and each error response also passes the located customerAddress to the
   * callback.
   */
  private Response<NewDeliveryOrderCallback> handleNewDeliveryOrder(String storeId, CustomerAddress customerAddress) {
    Session session = getSession();
    StoreManager storeManager = DominosSDK.getManagerFactory().getStoreManager(session);
    ServiceMethod serviceMethod = ServiceMethod.DELIVERY;

    Response<LoadStoreCallback> loadStoreResponse = storeManager.loadStore(storeId, serviceMethod);
    NewOrderLoadStoreCallback storeCallback = new NewOrderLoadStoreCallback();
    loadStoreResponse.setCallback(storeCallback).execute();

    switch (loadStoreResponse.getStatus()) {
      case -1:
        return new NewDeliveryOrderResponse(1, storeCallback.storePhoneNumber, customerAddress);
      case -2:
        return new NewDeliveryOrderResponse(2, null, customerAddress);
      case -5:
        return new NewDeliveryOrderResponse(5, storeCallback.storePhoneNumber, customerAddress);
      case 0:
        OrderUtil.clearSessionForNewOrder(session);
        // The located address becomes the session's current delivery address only on the success
        // branch.
        session.setCurrentDeliveryAddress(customerAddress);
        session.getOrderData().setServiceMethod(serviceMethod);
        return handleNewDeliveryOrderCreated(storeCallback.isStoreOpen);
    }

    // Unknown statuses return 7 without an address, unlike the other error branches.
    return new NewDeliveryOrderResponse(7);
  }

  /**
   * Works like handleNewCarryoutOrderCreated for delivery, with the same cart handling.
   */
  private Response<NewDeliveryOrderCallback> handleNewDeliveryOrderCreated(boolean isStoreOpen) {
    if (DominosSDK.getConfiguration().isClearCartOnNewOrder()) {
      getSession().setOrderCoupons(null);
      getSession().setOrderProducts(null);
      getSession().getCouponMap().clear();
      return new NewDeliveryOrderResponse(0, isStoreOpen);
    }

    List<OrderProduct> invalidOrderProducts = validateProducts();
    List<OrderCoupon> invalidOrderCoupons = validateCoupons();
    return new NewDeliveryOrderResponse(0, isStoreOpen, invalidOrderProducts, invalidOrderCoupons);
  }

  /**
   * Works the same way for hotspot delivery. Its clear-cart branch passes explicit nulls for the
   * two invalid lists.
   */
  private Response<NewHotspotDeliveryOrderCallback> handleNewHotspotDeliveryOrderCreate(boolean isStoreOpen) {
    if (DominosSDK.getConfiguration().isClearCartOnNewOrder()) {
      getSession().setOrderCoupons(null);
      getSession().setOrderProducts(null);
      getSession().getCouponMap().clear();
      return new NewHotspotDeliveryOrderResponse(0, isStoreOpen, null, null);
    }

    List<OrderProduct> invalidOrderProducts = validateProducts();
    List<OrderCoupon> invalidOrderCoupons = validateCoupons();
    return new NewHotspotDeliveryOrderResponse(0, isStoreOpen, invalidOrderProducts, invalidOrderCoupons);
  }

  /**
   * Loads the store with the historical order's own service method, so the "unavailable" status
   * that comes back depends on that method. -1, -2, -4, -5 and -6 keep their magnitude as 1, 2, 4,
   * 5 and 6, -7 becomes 9 (onStoreCarSideUnavailable), and 0 creates the order. Any other status
   * becomes 7. The session is not touched until the create step.
   */
  private Response<NewOrderFromHistoricalOrderCallback> handleNewOrderFromHistoricalStore(String storeId, HistoricalOrder historicalOrder) {

    Session session = getSession();
    StoreManager storeManager = DominosSDK.getManagerFactory().getStoreManager(session);

    Response<LoadStoreCallback> loadStoreResponse =
            storeManager.loadStore(storeId, historicalOrder.getServiceMethod());
    NewOrderLoadStoreCallback storeCallback = new NewOrderLoadStoreCallback();
    loadStoreResponse.setCallback(storeCallback).execute();

    switch (loadStoreResponse.getStatus()) {
      case -1:
        return new NewOrderFromHistoricalOrderResponse(1, storeCallback.storePhoneNumber);
      case -2:
        return new NewOrderFromHistoricalOrderResponse(2);
      case -4:
        return new NewOrderFromHistoricalOrderResponse(4, storeCallback.storePhoneNumber);
      case -5:
        return new NewOrderFromHistoricalOrderResponse(5, storeCallback.storePhoneNumber);
      case -6:
        return new NewOrderFromHistoricalOrderResponse(6, storeCallback.storePhoneNumber);
      case -7:
        return new NewOrderFromHistoricalOrderResponse(9, storeCallback.storePhoneNumber);
      case 0:
        return handleNewOrderFromHistoricalCreated(historicalOrder, storeCallback.isStoreOpen);
    }

    return new NewOrderFromHistoricalOrderResponse(7);
  }

  /**
   * Resets the session first and then copies the historical order into it, so the copied order is
   * what remains. Only coupons are checked again: products are not compared with the menu, and the
   * clear-cart setting is not read.
   */
  private Response<NewOrderFromHistoricalOrderCallback> handleNewOrderFromHistoricalCreated(HistoricalOrder historicalOrder, boolean isStoreOpen) {
    OrderUtil.clearSessionForNewOrder(getSession());
    OrderUtil.persistOrderInSession(getSession(), historicalOrder);
    List<OrderCoupon> invalidOrderCoupons = validateCoupons();
    return new NewOrderFromHistoricalOrderResponse(0, isStoreOpen, invalidOrderCoupons);
  }

  /**
   * Decides whether a coupon may be used with a service method. A coupon with no tags allows every
   * method. A non-empty list of valid service methods takes priority, and the method must be in
   * that list. Otherwise a non-empty serviceMethod string must parse, through
   * ServiceMethod.fromNameString, to the same method, while an empty string allows every method.
   * Example: a list [CARRYOUT] with method DELIVERY gives false, and an empty list with an empty
   * string gives true.
   */
  private boolean isValidServiceMethodForCoupon(Coupon coupon, ServiceMethod serviceMethod) {
    CouponTags couponTags = coupon.getTags();
    if (couponTags == null) {
      return true;
    }

    if (!CollectionUtil.isEmpty(couponTags.getValidServiceMethods())) {
      for (ServiceMethod couponServiceMethod : couponTags.getValidServiceMethods()) {
        if (serviceMethod == couponServiceMethod) {
          return true;
        }
      }
      return false;
    }

    return !(StringUtil.isNotEmpty(couponTags.getServiceMethod()) &&
            serviceMethod != ServiceMethod.fromNameString(couponTags.getServiceMethod()));

  }

  /**
   * Rebuilds the session coupon map while pruning the cart's coupons. The map is cleared first,
   * even when there is no menu, so afterwards it holds only coupons that passed this call. A
   * coupon whose menu entry rules out the current service method is dropped without a request.
   * Otherwise the store coupon is loaded: a null result or an invalid service method drops it, and
   * a valid coupon goes into the map.
   */
  private List<OrderCoupon> validateCoupons() {
    getSession().getCouponMap().clear();
    if (getSession().getMenu() == null) {
      return Collections.emptyList();
    }

    StoreManager storeManager = DominosSDK.getManagerFactory().getStoreManager(getSession());
    List<OrderCoupon> orderCoupons = getSession().getOrderCoupons();
    ServiceMethod serviceMethod = getSession().getOrderData().getServiceMethod();
    List<OrderCoupon> invalidOrderCoupons = new ArrayList<>();
    // Removal goes through the iterator, so invalid coupons leave the list returned by
    // getOrderCoupons during the loop without a ConcurrentModificationException.
    if (orderCoupons != null && !orderCoupons.isEmpty()) {
      Iterator<OrderCoupon> iterator = orderCoupons.iterator();
      while (iterator.hasNext()) {
        OrderCoupon orderCoupon = iterator.next();

        Coupon coupon = getSession().getMenu().getCouponMap().get(orderCoupon.getCouponCode());

        // Check menu first.
        if (coupon != null && !isValidServiceMethodForCoupon(coupon, serviceMethod)) {
          invalidOrderCoupons.add(orderCoupon);
          iterator.remove();

        } else {

          Response<LoadStoreCouponCallback> loadCouponResponse =
                  storeManager.loadStoreCoupon(orderCoupon.getCouponCode());
          LoadStoreCouponCallbackImp couponCallbackImp = new LoadStoreCouponCallbackImp();

          loadCouponResponse.setCallback(couponCallbackImp).execute();

          // c stays null when the coupon load or the request failed, because
          // LoadStoreCouponCallbackImp sets it only in onStoreCouponLoaded.
          Coupon c = couponCallbackImp.coupon;

          if ((c == null) || !isValidServiceMethodForCoupon(c, serviceMethod)) {
            invalidOrderCoupons.add(orderCoupon);
            iterator.remove();
          } else {
            // The key is the code of the loaded coupon, not the code of the order coupon.
            getSession().getCouponMap().put(c.getCode(), c);
          }
        }

      }
    }

    return invalidOrderCoupons;
  }

  /**
   * Removes cart products whose variant code has no entry in the current menu's variant map and
   * returns them. With no menu nothing is checked and the cart is left as it is. Example: a cart
   * with variant codes A and B against a menu holding only A loses B and returns [B].
   */
  private List<OrderProduct> validateProducts() {
    if (getSession().getMenu() == null) {
      return Collections.emptyList();
    }

    List<OrderProduct> orderProducts = getSession().getOrderProducts();
    List<OrderProduct> invalidOrderProducts = new ArrayList<>();

    if (orderProducts != null && !orderProducts.isEmpty()) {
      Iterator<OrderProduct> iterator = orderProducts.iterator();
      while (iterator.hasNext()) {
        OrderProduct orderProduct = iterator.next();

        String orderProductVariantCode = orderProduct.getVariantCode();
        Variant variant = getSession().getMenu().getVariantMap().get(orderProductVariantCode);

        if (variant == null) {
          iterator.remove();
          invalidOrderProducts.add(orderProduct);
        }
      }
    }

    return invalidOrderProducts;
  }

  /**
   * Turns a placement reply into a response by the sign of the order status. A failure gives 1
   * with the place error code and persists nothing. A warning gives 3 and persists the placed
   * order. A success may first fetch the order history, then persists the order and returns 0 with
   * no DTO.
   */
  private PlaceOrderResponse handlePlaceOrderResponse(PricePlaceOrderDTO pricePlaceOrderDTO) {
    int validateOrderStatus = Integer.signum(pricePlaceOrderDTO.getOrder().getStatus());

    switch (validateOrderStatus) {

      case ORDER_FAILURE:
        PlaceOrderErrorCode errorCode = OrderUtil.getPlaceErrorCode(pricePlaceOrderDTO.getOrder().getStatusItems());
        return new PlaceOrderResponse(1, errorCode, pricePlaceOrderDTO);
      case ORDER_WARNING:
        errorCode = OrderUtil.getPlaceErrorCode(pricePlaceOrderDTO.getOrder().getStatusItems());
        OrderUtil.persistPlacedOrderInSession(getSession(), pricePlaceOrderDTO);
        return new PlaceOrderResponse(3, errorCode, pricePlaceOrderDTO);
      case ORDER_SUCCESS:
        Customer customer = CustomerAgent.getCustomer(getSession());
        // The history is fetched only for an AuthorizedCustomer with a non-empty id, and only when
        // the configuration enables it. The value "5" and the hotspot filter flag are passed as
        // given.
        if (customer instanceof AuthorizedCustomer && StringUtil.isNotEmpty(customer.getCustomerId()) && DominosSDK.getConfiguration().isHistoryFetchOnPlaceOrderEnabled()) {
          DominosSDK.getManagerFactory()
                  .getCustomerManager(getSession())
                  .getOrderHistory((AuthorizedCustomer) customer, "5", DominosSDK.getConfiguration().isFilterDeliveryHotspot());
        }
        // The placed order is persisted after the history request has been made.
        OrderUtil.persistPlacedOrderInSession(getSession(), pricePlaceOrderDTO);
        return new PlaceOrderResponse(0);
    }

    // Integer.signum yields only -1, 0 or 1, and the switch above handles all three.
    return null;
  }

  /**
   * Records the store-load outcome for the caller to read after execute(). It keeps the open flag
   * from onStoreLoaded and a phone number from the offline notice or any
   * service-method-unavailable notice. Closed and load-error notices record nothing, because the
   * callers branch on the response status. Unset fields stay false and null.
   */
  private static final class NewOrderLoadStoreCallback implements LoadStoreCallback {
    private boolean isStoreOpen;
    private String storePhoneNumber;

    @Override
    public void onStoreLoaded(boolean isStoreOpen) {
      this.isStoreOpen = isStoreOpen;
    }

    @Override
    public void onStoreOffline(String storePhoneNumber) {
      this.storePhoneNumber = storePhoneNumber;
    }

    @Override
    public void onStoreClosed() {
    }

    @Override
    public void onStoreLoadError(ErrorType errorType) {
    }

    @Override
    public void onCarryoutServiceMethodUnavailable(String storePhoneNumber) {
      this.storePhoneNumber = storePhoneNumber;
    }

    @Override
    public void onDeliveryServiceMethodUnavailable(String storePhoneNumber) {
      this.storePhoneNumber = storePhoneNumber;
    }

    @Override
    public void onDineInServiceMethodUnavailable(String storePhoneNumber) {
      this.storePhoneNumber = storePhoneNumber;
    }

    @Override
    public void onCarSideServiceMethodUnavailable(String storePhoneNumber) {
      this.storePhoneNumber = storePhoneNumber;
    }

  }

  /**
   * Records the locator result. onStoresFound fills both the store id and the address,
   * onStoresNotFound fills only the address, and a request failure or an invalid address leaves
   * both null.
   */
  private static final class OrderStoreLocatorCallback implements LocateDeliveryStoreCallback {
    private String mStoreId;
    private CustomerAddress mCustomerAddress;

    @Override
    public void onStoreRequestFailure() {
    }

    @Override
    public void onStoresFound(LocatorStore locatorStore, CustomerAddress customerAddress) {
      mStoreId = locatorStore.getId();
      mCustomerAddress = customerAddress;
    }

    @Override
    public void onStoresNotFound(CustomerAddress customerAddress) {
      mCustomerAddress = customerAddress;
    }

    @Override
    public void onAddressInvalid() {
    }

  }

  /**
   * Sends a placement outcome to a PlaceOrderCallback: 0 placed, 1 failure with error code and
   * DTO, 2 request failure, 3 warning with error code and DTO, and 4 gateway failure with the
   * transaction status. Any other status matches no case, and fields that the chosen constructor
   * does not set stay null.
   */
  private class PlaceOrderResponse extends Response<PlaceOrderCallback> {
    private PricePlaceOrderDTO pricePlaceOrderDTO;
    private PlaceOrderErrorCode errorCode;
    private String transactionStatus;

    public PlaceOrderResponse(int errorType) {
      super(errorType);
    }

    public PlaceOrderResponse(int status, PlaceOrderErrorCode error, PricePlaceOrderDTO pricePlaceOrderDTO) {
      super(status);
      this.errorCode = error;
      this.pricePlaceOrderDTO = pricePlaceOrderDTO;
    }

    public PlaceOrderResponse(int status, String transactionStatus) {
      super(status);
      this.transactionStatus = transactionStatus;
    }

    @Override
    public CallbackExecutor<PlaceOrderCallback> setCallback(PlaceOrderCallback callback) {
      // The executor is built with the current status, and its dispatch reads this response's
      // fields when it runs.
      return new CallbackExecutor<PlaceOrderCallback>(callback, getStatus()) {
        @Override
        protected void execute(PlaceOrderCallback callback) {
          switch (getStatus()) {
            case 0:
              callback.onOrderPlaced();
              break;
            case 1:
              callback.onOrderPlaceFailure(errorCode, pricePlaceOrderDTO);
              break;
            case 3:
              callback.onOrderPlaceWarning(errorCode, pricePlaceOrderDTO);
              break;
            case 2:
              callback.onPlaceOrderRequestFailure();
              break;
            case 4:
              callback.onPaymentGetawayFailure(transactionStatus);
              break;
          }
        }
      };
    }
  }

  /**
   * Carries a price outcome: 0 success with no data, 1 warning with the warning code list and DTO,
   * 2 failure with one error code and DTO, and 4 request failure.
   */
  private class PriceOrderResponse extends Response<PriceOrderCallback> {
    private PriceOrderErrorCode errorCode;
    private PricePlaceOrderDTO pricePlaceOrderDTO;
    private List<PriceOrderErrorCode> warningErrorCodes;

    PriceOrderResponse(int errorType) {
      super(errorType);
    }

    PriceOrderResponse(int errorType, PriceOrderErrorCode errorCode, PricePlaceOrderDTO pricePlaceOrderDTO) {
      super(errorType);
      this.errorCode = errorCode;
      this.pricePlaceOrderDTO = pricePlaceOrderDTO;
    }

    PriceOrderResponse(int errorType, List<PriceOrderErrorCode> errorCodes, PricePlaceOrderDTO pricePlaceOrderDTO) {
      super(errorType);
      this.pricePlaceOrderDTO = pricePlaceOrderDTO;
      this.warningErrorCodes = errorCodes;
    }

    @Override
    public CallbackExecutor<PriceOrderCallback> setCallback(PriceOrderCallback callback) {
      return new CallbackExecutor<PriceOrderCallback>(callback, getStatus()) {
        @Override
        protected void execute(PriceOrderCallback callback) {
          switch (getStatus()) {
            case 0:
              callback.onPriceSuccess();
              break;
            case 2:
              callback.onPriceFailure(errorCode, pricePlaceOrderDTO);
              break;
            case 1:
              callback.onPriceWarning(warningErrorCodes, pricePlaceOrderDTO);
              break;
            case 4:
              callback.onPriceRequestFailure();
              break;
          }
        }
      };
    }
  }

  /**
   * Carries a validation outcome with the same codes as pricing, except that success passes the
   * DTO to onValidateSuccess.
   */
  private class ValidateOrderResponse extends Response<ValidateOrderCallback> {
    private PricePlaceOrderDTO pricePlaceOrderDTO;
    private PriceOrderErrorCode errorCode;
    private List<PriceOrderErrorCode> warningErrorCodes;

    ValidateOrderResponse(int errorType) {
      super(errorType);
    }

    ValidateOrderResponse(int errorType, PricePlaceOrderDTO pricePlaceOrderDTO) {
      super(errorType);
      this.pricePlaceOrderDTO = pricePlaceOrderDTO;
    }

    ValidateOrderResponse(int errorType, PriceOrderErrorCode errorCode, PricePlaceOrderDTO pricePlaceOrderDTO) {
      // Chains to the two-argument constructor for the status and the DTO, then adds the error
      // code.
      this(errorType, pricePlaceOrderDTO);
      this.errorCode = errorCode;
    }

    ValidateOrderResponse(int errorType, List<PriceOrderErrorCode> errorCodes, PricePlaceOrderDTO pricePlaceOrderDTO) {
      super(errorType);
      this.pricePlaceOrderDTO = pricePlaceOrderDTO;
      this.warningErrorCodes = errorCodes;
    }

    @Override
    public CallbackExecutor<ValidateOrderCallback> setCallback(ValidateOrderCallback callback) {
      return new CallbackExecutor<ValidateOrderCallback>(callback, getStatus()) {
        @Override
        protected void execute(ValidateOrderCallback callback) {
          switch (getStatus()) {
            case 0:
              callback.onValidateSuccess(pricePlaceOrderDTO);
              break;
            case 2:
              callback.onValidateFailure(errorCode, pricePlaceOrderDTO);
              break;
            case 1:
              callback.onValidateWarning(warningErrorCodes, pricePlaceOrderDTO);
              break;
            case 4:
              callback.onValidateRequestFailure();
              break;
          }
        }
      };
    }
  }

  /**
   * Holds the coupon from onStoreCouponLoaded. Both failure methods leave it null, which
   * validateCoupons treats as an invalid coupon.
   */
  private class LoadStoreCouponCallbackImp implements LoadStoreCouponCallback {
    private Coupon coupon;

    @Override
    public void onStoreCouponLoaded(Coupon coupon) {
      this.coupon = coupon;
    }

    @Override
    public void onCouponLoadFailed() {

    }

    @Override
    public void onRequestFailure() {
    }

  }

  /**
   * Carries the outcome of starting a carryout order: 0 created, with the open flag and the
   * invalid lists; 1 offline and 4 carryout unavailable, both with a phone number; 2 closed; and 7
   * request failure.
   */
  private class NewCarryoutOrderResponse extends Response<NewCarryoutOrderCallback> {
    private List<OrderProduct> mOrderProducts;
    private List<OrderCoupon> mOrderCoupons;
    private boolean mISStoreOpen;
    private String mPhoneNumber;

    public NewCarryoutOrderResponse(final int status, boolean isStoreOpen) {
      super(status);
      mISStoreOpen = isStoreOpen;
    }

    public NewCarryoutOrderResponse(final int status, boolean isStoreOpen, final List<OrderProduct> invalidOrderProducts, final List<OrderCoupon> invalidOrderCoupons) {
      super(status);
      mISStoreOpen = isStoreOpen;
      mOrderProducts = invalidOrderProducts;
      mOrderCoupons = invalidOrderCoupons;
    }

    public NewCarryoutOrderResponse(final int status, String phoneNumber) {
      super(status);
      mPhoneNumber = phoneNumber;
    }

    public NewCarryoutOrderResponse(int errorType) {
      super(errorType);
    }

    @Override
    public CallbackExecutor<NewCarryoutOrderCallback> setCallback(final NewCarryoutOrderCallback callback) {
      return new CallbackExecutor<NewCarryoutOrderCallback>(callback, getStatus()) {
        @Override
        protected void execute(NewCarryoutOrderCallback callback) {
          switch (getStatus()) {
            case 1:
              callback.onStoreOffline(mPhoneNumber);
              break;
            case 2:
              callback.onStoreClosed();
              break;
            case 4:
              callback.onStoreCarryoutUnavailable(mPhoneNumber);
              break;
            case 0:
              callback.onOrderCreated(mISStoreOpen, mOrderProducts, mOrderCoupons);
              break;
            case 7:
              callback.onNewOrderRequestFailure();
              break;
          }
        }
      };
    }
  }

  /**
   * Carries the outcome of starting a delivery order. It adds 3 store not found, 5 delivery
   * unavailable and 8 invalid address. Error callbacks also receive the customer address, which is
   * null when the constructor took none.
   */
  private class NewDeliveryOrderResponse extends Response<NewDeliveryOrderCallback> {
    private List<OrderProduct> mOrderProducts;
    private List<OrderCoupon> mOrderCoupons;
    private boolean mIsStoreOpen;
    private String mPhoneNumber;
    private CustomerAddress mCustomerAddress;

    NewDeliveryOrderResponse(int errorType) {
      super(errorType);
    }

    NewDeliveryOrderResponse(int status, boolean isStoreOpen) {
      super(status);
      mIsStoreOpen = isStoreOpen;
    }

    NewDeliveryOrderResponse(int errorType, String phoneNumber, CustomerAddress customerAddress) {
      super(errorType);
      mPhoneNumber = phoneNumber;
      mCustomerAddress = customerAddress;
    }

    NewDeliveryOrderResponse(int status, boolean isStoreOpen, final List<OrderProduct> invalidOrderProducts, final List<OrderCoupon> invalidOrderCoupons) {
      super(status);
      mIsStoreOpen = isStoreOpen;
      mOrderProducts = invalidOrderProducts;
      mOrderCoupons = invalidOrderCoupons;
    }

    @Override
    public CallbackExecutor<NewDeliveryOrderCallback> setCallback(final NewDeliveryOrderCallback callback) {
      return new CallbackExecutor<NewDeliveryOrderCallback>(callback, getStatus()) {
        @Override
        protected void execute(NewDeliveryOrderCallback callback) {
          switch (getStatus()) {
            case 1:
              callback.onStoreOffline(mPhoneNumber, mCustomerAddress);
              break;
            case 3:
              callback.onStoreNotFoundForDelivery(mCustomerAddress);
              break;
            case 2:
              callback.onStoreClosed(mCustomerAddress);
              break;
            case 5:
              callback.onStoreDeliveryUnavailable(mPhoneNumber, mCustomerAddress);
              break;
            case 0:
              callback.onOrderCreated(mIsStoreOpen, mOrderProducts, mOrderCoupons);
              break;
            case 7:
              callback.onNewOrderRequestFailure();
              break;
            case 8:
              callback.onAddressInvalid();
              break;
          }
        }
      };
    }
  }

  /**
   * Carries the outcome of starting a hotspot order. Statuses 0, 1, 2, 5 and 7 mean what they mean
   * for delivery, but no address is carried.
   */
  private class NewHotspotDeliveryOrderResponse extends Response<NewHotspotDeliveryOrderCallback> {
    private List<OrderProduct> mOrderProducts;
    private List<OrderCoupon> mOrderCoupons;
    private boolean mIsStoreOpen;
    private String mPhoneNumber;

    public NewHotspotDeliveryOrderResponse(int errorType) {
      super(errorType);
    }

    public NewHotspotDeliveryOrderResponse(int status, String phoneNumber) {
      super(status);
      mPhoneNumber = phoneNumber;
    }

    public NewHotspotDeliveryOrderResponse(int status, boolean isStoreOpen, final List<OrderProduct> invalidOrderProducts, final List<OrderCoupon> invalidOrderCoupons) {
      super(status);
      mIsStoreOpen = isStoreOpen;
      mOrderProducts = invalidOrderProducts;
      mOrderCoupons = invalidOrderCoupons;
    }

    @Override
    public CallbackExecutor<NewHotspotDeliveryOrderCallback> setCallback(final NewHotspotDeliveryOrderCallback callback) {
      return new CallbackExecutor<NewHotspotDeliveryOrderCallback>(callback, getStatus()) {
        @Override
        protected void execute(NewHotspotDeliveryOrderCallback callback) {
          switch (getStatus()) {
            case 1:
              callback.onStoreOffline(mPhoneNumber);
              break;
            case 2:
              callback.onStoreClosed();
              break;
            case 5:
              callback.onStoreHotspotDeliveryUnavailable(mPhoneNumber);
              break;
            case 0:
              callback.onOrderCreated(mIsStoreOpen, mOrderProducts, mOrderCoupons);
              break;
            case 7:
              callback.onNewOrderRequestFailure();
              break;
          }
        }
      };
    }
  }

  /**
   * Carries the outcome of a reorder. Status 9 goes to onStoreCarSideUnavailable and status 3 to
   * onStoreNotFoundForDelivery. Status 0 passes the open flag and the removed coupons but no
   * product list.
   */
  private class NewOrderFromHistoricalOrderResponse extends Response<NewOrderFromHistoricalOrderCallback> {
    private boolean mIsStoreOpen;
    private String mPhoneNumber;
    private List<OrderCoupon> mOrderCoupons;

    public NewOrderFromHistoricalOrderResponse(int errorType) {
      super(errorType);
    }

    public NewOrderFromHistoricalOrderResponse(int errorType, boolean isStoreOpen, List<OrderCoupon> orderCoupons) {
      super(errorType);
      mIsStoreOpen = isStoreOpen;
      mOrderCoupons = orderCoupons;
    }

    public NewOrderFromHistoricalOrderResponse(int errorType, String phoneNumber) {
      super(errorType);
      mPhoneNumber = phoneNumber;
    }

    @Override
    public CallbackExecutor<NewOrderFromHistoricalOrderCallback> setCallback(final NewOrderFromHistoricalOrderCallback callback) {
      return new CallbackExecutor<NewOrderFromHistoricalOrderCallback>(callback, getStatus()) {
        @Override
        protected void execute(NewOrderFromHistoricalOrderCallback callback) {
          switch (getStatus()) {
            case 1:
              callback.onStoreOffline(mPhoneNumber);
              break;
            case 2:
              callback.onStoreClosed();
              break;
            case 4:
              callback.onStoreCarryoutUnavailable(mPhoneNumber);
              break;
            case 5:
              callback.onStoreDeliveryUnavailable(mPhoneNumber);
              break;
            case 6:
              callback.onStoreDineInUnavailable(mPhoneNumber);
              break;
            case 9:
              callback.onStoreCarSideUnavailable(mPhoneNumber);
              break;
            case 3:
              callback.onStoreNotFoundForDelivery();
              break;
            case 0:
              callback.onOrderCreated(mIsStoreOpen, mOrderCoupons);
              break;
            case 7:
              callback.onNewOrderRequestFailure();
              break;
          }
        }
      };
    }
  }
}
