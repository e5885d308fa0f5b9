/*
 * Static helpers that start a new order for delivery, carryout, hotspot delivery or a reorder of a
 * historical order, and that add the product being edited to the cart while sending analytics
 * events. Each create method sets SDK configuration flags and asks the SDK order manager for a
 * Response. Only when that Response has status 0 does it refresh the remote configuration with the
 * session's store and attach a callback, then execute it. Only the order-created branch of each
 * callback does work; it goes through notifyOrderCreated into processOrderCreated, which updates
 * the shared MobileAppSession. Every method returns the Response so the caller can handle the
 * other outcomes.
 */
package com.bralenor.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bralenor.FlavorConsts;
import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics;
import com.bralenor.analytics.crashlytics.CrashlyticsUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.cctoken.dto.PayPalSessionData;
import com.bralenor.cokeupsell.CokeUpsellUtil;
import com.bralenor.config.ConfigABTestKey;
import com.bralenor.config.ConfigKey;
import com.bralenor.contactless.ContactlessUtilKt;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.NewCarryoutOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewHotspotDeliveryOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.NewOrderFromHistoricalOrderCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.payment.CreditCardType;
import com.bralenor.ecommerce.order.models.store.StoreProfile;
import com.bralenor.ecommerce.order.models.storelocator.Hotspot;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.DataSourceFactory;
import com.bralenor.factory.Factory;
import com.bralenor.helper.DomProductHelper;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.OrderHelper;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.helper.ProductWizardHelper;
import com.bralenor.utils.alsea.AlseaAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Not instantiable; every entry point is static and reads or mutates only the session and SDK
 * singletons it is given or reaches.
 */
public class OrderHandler {

    /**
     * Starts a delivery order for the given address; the delivery-specific failure callbacks are
     * empty, so the caller learns about failure only through the returned Response.
     */
    public static Response<NewDeliveryOrderCallback> createOrderForDelivery(MobileAppSession session,
                                                                            CustomerAddress address) {
        // Both SDK flags are set before the order manager call so they are in place when the order
        // is created; future ordering follows the application configuration.
        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        DominosSDK.getConfiguration().setFutureOrderEnabled(session.getApplicationConfiguration().isFutureOrderingEnabled());

        // Variant codes of half-and-half lines are rewritten before the SDK builds the new order
        // from the session's products.
        checkHalfAndHalfProducts(session);
        Response<NewDeliveryOrderCallback> response = DominosSDK.getManagerFactory().getOrderManager(session).createOrderForDelivery(address);
        // Only status 0 gets a callback and execute(); any other status returns the Response
        // without running either, so no session post-processing happens.
        if (response.getStatus() == 0) {

            // The store profile can be null here, in which case the remote configuration keeps its
            // previous store id, postal code and region.
            StoreProfile storeProfile = session.getStoreProfile();
            if (storeProfile != null) {
                Factory.INSTANCE.getRemoteConfiguration().updateStoreId(storeProfile.getStoreId(), storeProfile.getPostalCode(),storeProfile.getRegion());
            }
            // The callback must be attached before execute(), which is chained on the same
            // expression.
            response.setCallback(new NewDeliveryOrderCallback() {
                @Override
                public void onOrderCreated(boolean success, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons) {
                    // Fills the city from the address before the shared post-processing runs; the
                    // success flag is not consulted, so this path runs whenever onOrderCreated is
                    // called.
                    CanadaUtils.Companion.setCityIfEmpty(session, address);
                    notifyOrderCreated(session, removedProducts, removedCoupons);
                }

                @Override
                public void onAddressInvalid() {
                }

                @Override
                public void onStoreNotFoundForDelivery(CustomerAddress customerAddress) {
                }

                @Override
                public void onStoreClosed(CustomerAddress address) {
                }

                @Override
                public void onStoreDeliveryUnavailable(String nextAvailableTime, CustomerAddress address) {
                }

                @Override
                public void onStoreOffline(String nextAvailableTime, CustomerAddress address) {
                }

                @Override
                public void onNewOrderRequestFailure() {
                }
            }).execute();

        }
        return response;
    }

    /**
     * Same flow as the two-argument overload, except the latitude and longitude are passed through
     * to the SDK's delivery order creation.
     */
    public static Response<NewDeliveryOrderCallback> createOrderForDelivery(MobileAppSession session,
                                                                            CustomerAddress address,
                                                                            double latitude,
                                                                            double longitude) {
        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        DominosSDK.getConfiguration().setFutureOrderEnabled(session.getApplicationConfiguration().isFutureOrderingEnabled());

        checkHalfAndHalfProducts(session);
        Response<NewDeliveryOrderCallback> response = DominosSDK.getManagerFactory().getOrderManager(session).createOrderForDelivery(address, latitude, longitude);
        if (response.getStatus() == 0) {

            StoreProfile storeProfile = session.getStoreProfile();
            if (storeProfile != null) {
                Factory.INSTANCE.getRemoteConfiguration().updateStoreId(storeProfile.getStoreId(), storeProfile.getPostalCode(), storeProfile.getRegion());
            }
            response.setCallback(new NewDeliveryOrderCallback() {
                @Override
                public void onOrderCreated(boolean success, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons) {
                    CanadaUtils.Companion.setCityIfEmpty(session, address);
                    notifyOrderCreated(session, removedProducts, removedCoupons);
                }

                @Override
                public void onAddressInvalid() {
                }

                @Override
                public void onStoreNotFoundForDelivery(CustomerAddress customerAddress) {
                }

                @Override
                public void onStoreClosed(CustomerAddress address) {
                }

                @Override
                public void onStoreDeliveryUnavailable(String nextAvailableTime, CustomerAddress address) {
                }

                @Override
                public void onStoreOffline(String nextAvailableTime, CustomerAddress address) {
                }

                @Override
                public void onNewOrderRequestFailure() {
                }
            }).execute();

        }
        return response;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private OrderHandler() {
        // Intended blank.
    }

    /**
     * Processes the logic related to a newly created order, whatever the type of order.
     *
     * @param session             Session
     * @param listNotAvailable    List of removed products
     * @param couponsNotAvailable List of removed coupons
     */
    static void notifyOrderCreated(MobileAppSession session, List listNotAvailable, List couponsNotAvailable) {
        // Shared success path for the delivery, carryout, hotspot and reorder callbacks; the lists
        // are raw and passed through unchanged, and the reorder path passes null for removed
        // products.
        processOrderCreated(session, listNotAvailable, couponsNotAvailable);
    }

    /**
     * @param session            Session
     * @param addProductCallback callback to call on product add completion
     */
    public static void addCurrentProductToOrder(MobileAppSession session,
                                                @NonNull AddProductToOrderCallback addProductCallback) {
        // Takes the wizard's product line, falling back to the first order product; with no wizard
        // line and an empty order, get(0) throws IndexOutOfBoundsException, which is not caught
        // below.
        ProductWizardHelper helper = new ProductWizardHelper(session);
        OrderProduct productLine = (helper.getProductLine() == null)?
                session.getOrderProducts().get(0) : helper.getProductLine() ;
        DomProductHelper domProductHelper = new DomProductHelper(session);
        try {
            // Total quantity of this variant across all order lines before saving, compared with
            // the total after saving to decide which cart event to send.
            int count = 0;
            String variantCode = productLine.getVariantCode();
            for (OrderProduct oProduct : session.getOrderProducts()) {
                if (variantCode.equals(oProduct.getVariantCode())) {
                    count += oProduct.getQuantity();
                }
            }

            // Saving changes the session's order lines, which is why the same sum is taken again
            // right after.
            helper.saveProduct(productLine);
            int countNew = 0;
            for (OrderProduct orderProduct : session.getOrderProducts()) {
                if (variantCode.equals(orderProduct.getVariantCode())) {
                    countNew += orderProduct.getQuantity();
                }
            }

            // A fresh line built from the variant code supplies the menu unit price; its quantity
            // and price are then scaled for the analytics items bundle, for example unit 5.0 and
            // quantity 3 give a price of 15.0.
            OrderProduct product = new MenuHelper(session).createProductLineFromVariantCode(variantCode);
            Product screenProduct = helper.getProduct();
            Double unitPrice = product.getPrice();
            product.setQuantity(productLine.getQuantity());
            product.setPrice(productLine.getQuantity() * unitPrice);
            ArrayList<Bundle> objects = AlseaAnalyticsUtils.Companion.getItemsBundle(session, product);
            // Only the first service method name is used; mainDeliveryType is "Entrega" only for
            // exactly "Delivery" and "Recoger" for anything else, including null.
            String methodName = session.getOrderData().getServiceMethod().getNames()[0];
            String mainDeliveryType = Objects.equals(methodName, "Delivery") ? "Entrega" : "Recoger";
            String addMethod;

            // addMethod is "reorder" whenever the order was not built from an easy order, even for
            // a plain add.
            addMethod = session.getOrderData().isBuildFromEasyOrder() ?
                    "favorites" : "reorder";


            // Example: 2 of the variant before the save and 3 after gives the increment branch
            // with quantity 1; 3 before and 1 after gives the removal branch with quantity 2;
            // equal non-zero totals send no cart event here.
            if (count > countNew) {
                // Unlike the add events, the removal event sends the raw service method name as
                // delivery_type and also sends the store id and currency, so getStoreProfile()
                // must be non-null on this path.
                Analytics.trackEvent(
                        new Analytics.Builder("Cart",
                                "Product Removed",
                                "Remove",
                                "None",
                                "Standard")
                                .productName(AlseaAnalyticsUtils.Companion.getItemName(session, variantCode))
                                .productRelatedEvent("product_decremented")
                                .productQuantity(String.valueOf(count - countNew))
                                .productSku(variantCode)
                                .productItemId(screenProduct.getCode())
                                .productCategory(screenProduct.getProductType())
                                .orderSubtotal(String.valueOf(unitPrice * productLine.getQuantity()))
                                .custom("delivery_type", session.getOrderData().getServiceMethod().getNames()[0])
                                .orderTiming(StringUtil.isNotEmpty(session.getOrderData().getFutureOrderTime()) ? "Later" : "Now")
                                .custom("store_number", session.getStoreProfile().getStoreId())
                                .custom("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged")
                                .custom("currency", FlavorConsts.Companion.getCURRENCY())
                                .custom("items", objects)
                                .build());


            } else if (count < countNew && count > 0) {
                // Runs when the variant was already in the order and its total grew; only the
                // difference is reported as the quantity.
                Analytics.trackEvent(
                        new Analytics.Builder("Cart",
                                "Product Added",
                                "Load",
                                "None",
                                "Standard")
                                .productName(productLine.getName())
                                .productRelatedEvent("product_incremented")
                                .productQuantity(String.valueOf(countNew - count))
                                .productSku(variantCode)
                                .productItemId(screenProduct.getCode())
                                .productCategory(screenProduct.getProductType())
                                .orderTiming(StringUtil.isNotEmpty(session.getOrderData().getFutureOrderTime()) ? "Later" : "Now")
                                .custom("price", String.valueOf(unitPrice))
                                .custom("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged")
                                .orderSubtotal(String.valueOf(unitPrice * productLine.getQuantity()))
                                .custom("items", objects)
                                .custom("delivery_type",mainDeliveryType)
                                .custom("add_method", addMethod)
                                .custom("coupon", CouponUtil.getCouponsCodes(session.getOrderCoupons()))
                                .build());
            } else if (count == 0) {
                // Runs when the variant was not in the order before, so the whole post-save total
                // is reported as added.
                Analytics.trackEvent(
                        new Analytics.Builder("Cart",
                                "Product Added",
                                "Load",
                                "None",
                                "Standard")
                                .productName(productLine.getName())
                                .productRelatedEvent("Product Added")
                                .productQuantity(String.valueOf(countNew))
                                .productSku(variantCode)
                                .productItemId(screenProduct.getCode())
                                .productCategory(screenProduct.getProductType())
                                .orderTiming(StringUtil.isNotEmpty(session.getOrderData().getFutureOrderTime()) ? "Later" : "Now")
                                .custom("price", String.valueOf(unitPrice))
                                .custom("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged")
                                .orderSubtotal(String.valueOf(unitPrice * productLine.getQuantity()))
                                .custom("coupon", CouponUtil.getCouponsCodes(session.getOrderCoupons()))
                                .custom("items", objects)
                                .custom("delivery_type",mainDeliveryType)
                                .custom("add_method", addMethod)
                                .build());
            }

            // Set after the cart event is sent and before the general add event that follows.
            session.setProductBeingAdded(productLine);

            // The product code is looked up from the menu by variant code and dereferenced
            // directly, so the variant must resolve to a menu product.
            String productCode = new MenuHelper(session).getProductFromVariantCode(variantCode).getCode();
            // Sent on every successful save regardless of which branch above ran; its item id and
            // category come from session.getProduct() rather than the wizard helper's product.
            Analytics.trackEvent(
                    new Analytics.Builder("Cart",
                            "Product Added",
                            "Load",
                            "None",
                            "None")
                            .productCode(productCode)
                            .productQuantity(String.valueOf(productLine.getQuantity()))
                            .productName(productLine.getName())
                            .productSku(variantCode)
                            .productItemId(session.getProduct().getCode())
                            .productCategory(session.getProduct().getProductType())
                            .productPrice(Double.toString(productLine.getPrice()))
                            .productItemListName(productLine.getName())
                            .custom("coupon", CouponUtil.getCouponsCodes(session.getOrderCoupons()))
                            .custom("delivery_type",mainDeliveryType)
                            .custom("add_method", addMethod)
                            .build());


            // Clear the Nina partial products, if any
            if(!domProductHelper.getNinaPartialProducts().isEmpty()) {
                // Partial products are cleared only when some exist.
                domProductHelper.clearPartialProductsResetProductController();
            }

            // The pending product is cleared last, before the caller is told the add succeeded.
            session.setPendingProduct(null);

            addProductCallback.onProductAddedToOrder();
        } catch (ProductWizardHelper.InvalidToppingException ix) {
            // Only an invalid topping is reported to the callback, with the exception's quantity
            // code; any other exception from this method reaches the caller, and neither callback
            // method is invoked.
            addProductCallback.onProductAddFailure(ix.getQuantityCode());
        }
    }

    /**
     * Rewrites, in place, the variant code of each order line whose name and variant code both
     * contain "/"; other lines and an empty order are left unchanged.
     */
    private static void checkHalfAndHalfProducts(MobileAppSession session) {
        if (session.getOrderProducts().size() != 0) {
            for (OrderProduct product : session.getOrderProducts()) {
                if (StringUtil.isNotBlank(product.getName()) && product.getName().contains("/")) {
                    if (StringUtil.isNotBlank(product.getVariantCode()) && product.getVariantCode().contains("/")) {
                        String tempVariantCode = product.getVariantCode();
                        tempVariantCode = AlseaUtils.Companion.variantcodeHalfandHalf(tempVariantCode);
                        product.setVariantCode(tempVariantCode);
                    }
                }
            }
        }
    }

    /**
     * Reorders a historical order; it sets the same session flags as carryout, and analytics for
     * the reorder is posted as soon as the status is 0, before the callback runs.
     */
    public static Response<NewOrderFromHistoricalOrderCallback> createNewOrderFromHistoricalOrder(final MobileAppSession session,
                                                                                                  final HistoricalOrder historicalOrder) {

        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        DominosSDK.getConfiguration().setFutureOrderEnabled(session.getApplicationConfiguration().isFutureOrderingEnabled());
        session.setShowDistanceValidationMessage(true);
        session.setTemporalAddress(true);
        checkHalfAndHalfProducts(session);
        Response<NewOrderFromHistoricalOrderCallback> response = DominosSDK.getManagerFactory().getOrderManager(session).createNewOrderFromHistoricalOrder(historicalOrder);
        if (response.getStatus() == 0) {
            AlseaAnalyticsUtils.Companion.postReorder(session);

            StoreProfile storeProfile = session.getStoreProfile();
            if (storeProfile != null) {
                Factory.INSTANCE.getRemoteConfiguration().updateStoreId(storeProfile.getStoreId(), storeProfile.getPostalCode(),storeProfile.getRegion());
            }
            response.setCallback(new NewOrderFromHistoricalOrderCallback() {
                @Override
                public void onOrderCreated(boolean success, List<OrderCoupon> removedCoupons) {
                    // The reorder callback reports no removed products, so null is stored as the
                    // removed-product list.
                    notifyOrderCreated(session, null, removedCoupons);

                    // The historical payment is loaded only when the contactless check allows it;
                    // the expiry clearing, gift-card clearing and upsell quantity map below run
                    // either way, in this order.
                    if(ContactlessUtilKt.shouldAddPayment()){
                        PaymentHelper paymentHelper = new PaymentHelper(session);
                        paymentHelper.loadHistoricalOrderPayment(historicalOrder);
                    }

                    OrderHelper orderHelper = new OrderHelper(session);
                    orderHelper.clearHistoricalPaymentIfExpired();

                    GiftCardUtil.clearGiftCardPayments(session);

                    CokeUpsellUtil.INSTANCE.createQtyMapForReorder(session, historicalOrder);
                }

                @Override
                public void onStoreNotFoundForDelivery() {
                }

                @Override
                public void onStoreClosed() {
                }

                @Override
                public void onStoreDeliveryUnavailable(String nextAvailableTime) {
                }

                @Override
                public void onStoreCarSideUnavailable(String nextAvailableTime) {
                }

                @Override
                public void onStoreDineInUnavailable(String nextAvailableTime) {
                }

                @Override
                public void onStoreOffline(String nextAvailableTime) {
                }

                @Override
                public void onNewOrderRequestFailure() {
                }

                @Override
                public void onStoreCarryoutUnavailable(String nextAvailableTime) {
                }
            }).execute();
        }
        return response;
    }

    /**
     * Starts a carryout order for the given store code, with the same configuration, session flags
     * and half-and-half handling as the reorder path.
     */
    public static Response<NewCarryoutOrderCallback> createOrderForCarryout(final MobileAppSession session,
                                                                            @NonNull String storeCode) {

        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        DominosSDK.getConfiguration().setFutureOrderEnabled(session.getApplicationConfiguration().isFutureOrderingEnabled());
        session.setShowDistanceValidationMessage(true);
        session.setTemporalAddress(true);
        checkHalfAndHalfProducts(session);
        Response<NewCarryoutOrderCallback> response = DominosSDK.getManagerFactory().getOrderManager(session).createOrderForCarryout(storeCode);
        if (response.getStatus() == 0) {

            StoreProfile storeProfile = session.getStoreProfile();
            if (storeProfile != null) {
                Factory.INSTANCE.getRemoteConfiguration().updateStoreId(storeProfile.getStoreId(), storeProfile.getPostalCode(),storeProfile.getRegion());
            }
            response.setCallback(new NewCarryoutOrderCallback() {
                @Override
                public void onOrderCreated(boolean success, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons) {
                    notifyOrderCreated(session, removedProducts, removedCoupons);
                }

                @Override
                public void onNewOrderRequestFailure() {
                }

                @Override
                public void onStoreClosed() {
                }

                @Override
                public void onStoreCarryoutUnavailable(String nextAvailableTime) {
                }

                @Override
                public void onStoreOffline(String nextAvailableTime) {
                }
            }).execute();
        }
        return response;
    }

    /**
     * Hotspot orders always disable future ordering and skip both the half-and-half rewrite and
     * the session flags the other flows set.
     */
    public static Response<NewHotspotDeliveryOrderCallback> createOrderForHotspotDelivery(final MobileAppSession session,
                                                                                          final CustomerAddress address,
                                                                                          final Hotspot hotspot) {

        DominosSDK.getConfiguration().setStoreMenuLoadingEnabled(true);
        DominosSDK.getConfiguration().setFutureOrderEnabled(false);
        Response<NewHotspotDeliveryOrderCallback> response = DominosSDK.getManagerFactory().getOrderManager(session).createOrderForHotspotDelivery(address, hotspot);
        if (response.getStatus() == 0) {

            StoreProfile storeProfile = session.getStoreProfile();
            if (storeProfile != null) {
                Factory.INSTANCE.getRemoteConfiguration().updateStoreId(storeProfile.getStoreId(), storeProfile.getPostalCode(),storeProfile.getRegion());
            }
            response.setCallback(new NewHotspotDeliveryOrderCallback() {
                @Override
                public void onOrderCreated(boolean success, List<OrderProduct> removedProducts, List<OrderCoupon> removedCoupons) {
                    notifyOrderCreated(session, removedProducts, removedCoupons);
                }

                @Override
                public void onNewOrderRequestFailure() {
                }

                @Override
                public void onStoreHotspotDeliveryUnavailable(String reason) {
                }

                @Override
                public void onStoreClosed() {
                }

                @Override
                public void onStoreOffline(String reason) {
                }
            }).execute();
        }
        return response;
    }

    /**
     * Perform common logic post order creation or completion
     *
     * @param session
     */
    private static void processOrderCreated(MobileAppSession session, List<OrderProduct> listNotAvailable, List<OrderCoupon> couponsNotAvailable) {

        // Crash reporting values are refreshed from the session before it is changed below.
        CrashlyticsUtil.setOrderRelatedValues(session);

        // The removed-line lists are stored as given, including null from the reorder path.
        session.setRemovedProductLineList(listNotAvailable);
        session.setRemovedCouponLineList(couponsNotAvailable);
        MenuHelper menuHelper = new MenuHelper(session);
        menuHelper.categorize();

        // The list holds only the quick-link test key and is used by the target-location fetch at
        // the end.
        ArrayList<ConfigABTestKey> testKeyList = new ArrayList<>();
        testKeyList.add(ConfigABTestKey.TEST_QUICK_LINK);



        //fetch the PayPal client token for the current store if needed
        Factory factory = Factory.INSTANCE;
        // The PayPal client token is handled only when the feature flag is on and the store
        // accepts the DISCOVER card type.
        if (factory.getRemoteConfiguration().isFeatureEnabled(ConfigKey.FEATURE_PAYPAL)) {

            PaymentHelper paymentHelper = new PaymentHelper(session);
            if (paymentHelper.doesStoreAcceptThisCardType(CreditCardType.DISCOVER)) {
                // A new token is fetched when none is cached or the cached one belongs to a
                // different store id than the current store; a matching store id keeps the cached
                // token.
                boolean resetPayPalClientToken = (session.getPayPalTokenStoreIdData() == null) || (!StringUtil.equals(session.getPayPalTokenStoreIdData().getStoreId(), session.getStoreProfile().getStoreId()));
                if (resetPayPalClientToken) {

                    DataSourceFactory dataSourceFactory = DataSourceFactory.INSTANCE;
                    // The fetch is synchronous and blocks whatever thread runs the order-created
                    // callback; getStoreProfile() is assumed non-null here.
                    String payPalClientToken = dataSourceFactory.getPaymentGateWayDataSource().getPayPalClientTokenSync(session.getStoreProfile().getStoreId());

                    // A blank token is tracked and the cache is set to null, so the next order
                    // creation tries the fetch again.
                    if (StringUtil.isBlank(payPalClientToken)) {
                        Analytics.trackEvent(new Analytics.Builder("Cart")
                                .eventName("Unable to Retrieve Braintree Client Token")
                                .build());
                        session.setPayPalTokenStoreIdData(null);
                    } else {
                        session.setPayPalTokenStoreIdData(new PayPalSessionData(payPalClientToken, session.getStoreProfile().getStoreId()));
                    }
                }
            }
        }
        // Runs on every order creation, whether or not the PayPal branch ran.
        factory.getRemoteConfiguration().fetchTargetLocation(testKeyList,session);
}


    /**
     * Used by addCurrentProductToOrder, which invokes at most one of these methods per call.
     */
    public interface AddProductToOrderCallback {
        void onProductAddedToOrder();

        /**
         * Receives the quantity code carried by the invalid-topping exception.
         */
        void onProductAddFailure(String quantityCode);
    }
}
