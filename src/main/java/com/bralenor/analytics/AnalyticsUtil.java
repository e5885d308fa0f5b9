/*
 * Turns the state held in a MobileAppSession into analytics events. It either returns maps built
 * with Analytics.Builder or sends them through Analytics.trackEvent, trackPageView and
 * postSubMenuPageView. The order-placed path runs postOnSuccessfulOrder, then postConversionRate,
 * then buildOrderPlacedMap; that last step fills the builder from order data, payments and the
 * customer, then adds the joined product lists from breakDownOrderDetails and getProductsString,
 * plus deep-link attribution. The checkout events instead pack their values into an Android Bundle
 * stored under "bundle". Some calls also write back to the session: they clear the product being
 * added and the card token response data. The remaining methods map product types to page names,
 * scrub personal text, and split or join small strings.
 */
package com.bralenor.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bralenor.FlavorConsts;
import com.bralenor.MobileAppSession;
import com.bralenor.analytics.Analytics.Builder;
import com.bralenor.android.sdk.common.AmazonUtil;
import com.bralenor.android.sdk.common.CouponUtil;
import com.bralenor.android.sdk.common.DateFormatUtil;
import com.bralenor.android.sdk.common.OrderUtil;
import com.bralenor.android.sdk.constant.GenericConstants;
import com.bralenor.deeplink.DeepLinkManager;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.GiftCardManager;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.SessionManagerFactory;
import com.bralenor.ecommerce.order.models.coupon.Coupon;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.dto.StatusItem;
import com.bralenor.ecommerce.order.models.menu.Category;
import com.bralenor.ecommerce.order.models.menu.CookingInstruction;
import com.bralenor.ecommerce.order.models.menu.MenuItem;
import com.bralenor.ecommerce.order.models.menu.Product;
import com.bralenor.ecommerce.order.models.order.AmountsBreakdown;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.bralenor.ecommerce.order.models.order.OrderProduct;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.models.order.ToppingOption;
import com.bralenor.ecommerce.order.models.order.ToppingSide;
import com.bralenor.ecommerce.order.models.payment.CashPayment;
import com.bralenor.ecommerce.order.models.payment.CreditCardPayment;
import com.bralenor.ecommerce.order.models.payment.GiftCardPayment;
import com.bralenor.ecommerce.order.models.payment.Payment;
import com.bralenor.ecommerce.order.util.MenuUtil;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.helper.MenuHelper;
import com.bralenor.helper.PaymentHelper;
import com.bralenor.model.UpsellInfo;
import com.bralenor.storecheckin.duc.fragments.DucStaticHelpers;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.FormatUtil;
import com.bralenor.utils.OAuthScope;
import com.bralenor.utils.OAuthUtil;
import com.bralenor.utils.ProductUtil;
import com.bralenor.utils.ToppingUtil;
import com.bralenor.utils.alsea.AlseaAnalyticsUtils;
import com.bralenor.utils.alsea.AlseaAnalyticsUtilsKt;
import com.bralenor.wow_plus.ProfileWowFragment;
import com.google.common.hash.Hashing;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility class for Analytics
 */
public class AnalyticsUtil {

    /**
     * Page and category labels. getPageName matches them as substrings, and the order breakdown
     * writes COUPON as the name and family of each coupon entry.
     */
    private static final String CART = "Cart";
    private static final String LANDING = "Landing";
    private static final String PROFILE = "Profile";
    private static final String COUPON = "Coupon";
    private static final String WINGS = "Wings";
    private static final String BREAD = "Bread";

    /**
     * Prepended to the customer phone for the phoneNumber field, so a ten-digit phone becomes an
     * eleven-digit string starting with 1.
     */
    private static final String US_COUNTRY_CODE = "1";

    /**
     * Sent as the "mitigations" custom value only when buildOrderPlacedMap is told the user was
     * verified.
     */
    private static final String LOYALTY_VERIFIED ="LoyaltyCodeVerified";

    /**
     * Every member is static, so the class is used only through its methods.
     */
    private AnalyticsUtil() {
        //Don't let this be instantiated
    }

    /**
     * Copies up to seven attribution values (five utm_ keys, utm_agy and gclid) from
     * DeepLinkManager conversion data onto the builder. A null or empty map leaves the builder
     * untouched. Both callers run this after their own fields are set, so an attribution value is
     * the last thing written to those keys.
     */
    private static void addDeeplinkConversionValues(Builder builder) {
        Map<String, String> conversionDataMap = DeepLinkManager.getInstance().getConversionData();
        if (conversionDataMap == null || conversionDataMap.isEmpty()) {
            return;
        }
        // Presence is tested with containsKey, so a key stored with a null value still reaches the
        // setter, while an absent key skips it.
        if(conversionDataMap.containsKey("utm_source"))
            builder.utmSource(conversionDataMap.get("utm_source"));
        if(conversionDataMap.containsKey("utm_campaign"))
            builder.utmCampaign(conversionDataMap.get("utm_campaign"));
        if(conversionDataMap.containsKey("utm_medium"))
            builder.utmMedium(conversionDataMap.get("utm_medium"));
        if(conversionDataMap.containsKey("utm_term"))
            builder.utmTerm(conversionDataMap.get("utm_term"));
        if(conversionDataMap.containsKey("utm_content"))
            builder.utmContent(conversionDataMap.get("utm_content"));
        if(conversionDataMap.containsKey("utm_agy"))
            builder.utmAgy(conversionDataMap.get("utm_agy"));
        if(conversionDataMap.containsKey("gclid"))
            builder.gclid(conversionDataMap.get("gclid"));
    }

    /** The event data of one tap or view: page, event, its category, action and label. */
    public static Map<String, Object> postAdobeData(String pageName, String eventName, String eventCategory,
            String eventAction, String eventLabel) {
        // Only returns the built map; the caller decides whether and how to track it.
        return new Builder(pageName, eventName, eventCategory, eventAction, eventLabel).build();
    }

    /**
     * The whole payload comes from buildAddPaymentInfoEvent; this method only sends it.
     */
    public static void addPaymentInfo(MobileAppSession mobileAppSession) {
        Analytics.trackEvent(buildAddPaymentInfoEvent(mobileAppSession));
    }

    /**
     * Reports pizzas added with cheese or sauce fully removed. A null product being added returns
     * at once and leaves the session as is. Any other path clears the product being added before
     * returning, so one added product is reported at most once.
     */
    public static void analyzeAndReportAddedProduct(MobileAppSession mobileAppSession) {
        OrderProduct orderProduct = mobileAppSession.getProductBeingAdded();
        if (orderProduct == null) return;

        // The variant code goes through variantcodeHalfandHalf before the menu lookup, the same
        // step every product lookup in this class uses.
        final String variantCode = AlseaUtils.Companion.variantcodeHalfandHalf(orderProduct.getVariantCode());
        MenuHelper menuHelper = new MenuHelper(mobileAppSession);
        Product product = menuHelper.getProductFromVariantCode(variantCode);
        boolean isPizza = ProductUtil.isPizza(product);
        if (!isPizza) {
            // Non-pizza products are cleared too, so the next call does not see them again.
            mobileAppSession.setProductBeingAdded(null);
            return;
        }

        for (ToppingOption toppingOption : orderProduct.getToppingOptionList()) {
            String eventName = null;
            // Only the topping codes "C" and "X" are checked; the event names tie C to cheese and
            // X to sauce. Every other topping is skipped by the null check below.
            if (StringUtil.equals("C", toppingOption.getCode())){
                eventName = "No Cheese Product Added";
            } else if (StringUtil.equals("X", toppingOption.getCode())){
                eventName = "No Sauce Product Added";
            }
            if (eventName == null) continue;
            // The event fires only when whole, left and right quantities are all zero. A pizza
            // with cheese on its left half only, for example, gets no event.
            if (ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.WHOLE) == 0
                    && ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.LEFT) == 0
                    && ToppingUtil.getQuantityForPart(toppingOption, ToppingSide.RIGHT) == 0) {
                postNoCheeseNoSauceProductAdded(eventName, mobileAppSession, orderProduct);
            }
        }
        // Cleared after the loop, so a pizza with both toppings removed posts two events and is
        // then forgotten.
        mobileAppSession.setProductBeingAdded(null);
    }

    /**
     * Fills the final service-method slot of four joined lists: salt "0", quantity "1", the
     * delivery fee as subtotal, and the literal "null" for cooking instructions. It runs after
     * every product and coupon entry, so these values carry no trailing separator.
     */
    private static void appendServiceMethod(StringBuilder productSalt,
                                            StringBuilder productQuantity,
                                            StringBuilder orderSubtotal,
                                            StringBuilder cookingInstructions,
                                            String serviceMethod, AmountsBreakdown amountsBreakdown) {
        productSalt.append("0");
        productQuantity.append("1");
        // The fee is used only for a delivery name (case ignored) with a breakdown present. Any
        // other method, or a null breakdown, writes "0.00".
        orderSubtotal.append(StringUtil.equalsIgnoreCase(serviceMethod, ServiceMethod.DELIVERY.name()) && amountsBreakdown != null ? amountsBreakdown.getDeliveryFee() : "0.00");
        cookingInstructions.append("null");
    }

    /**
     * Expects CustomerAgent to return a customer, since its email and phone are read without a
     * null check.
     */
    private static void attachContactInfoToBundle(Bundle bundle, MobileAppSession mobileAppSession) {
        Customer customer = CustomerAgent.getCustomer(mobileAppSession);
        bundle.putString("email", customer.getEmail());
        bundle.putString("phone_number", customer.getPhone());
        bundle.putString("phone_country_code", AlseaUtils.getPhoneCountryCode());
    }

    /**
     * The whole payload comes from buildBeginCheckoutEvent.
     */
    public static void beginCheckout(MobileAppSession mobileAppSession) {
        Analytics.trackEvent(buildBeginCheckoutEvent(mobileAppSession));
    }

    /**
     * Builds parallel semicolon-separated lists and sets them on the builder. Each product adds
     * one entry plus ";" to every list. Each coupon adds entries only to family, SKU, name,
     * quantity, subtotal, family-SKU, salt and couponCode. The service method closes most lists
     * with no trailing ";". Example: one product of type Pizza, quantity 2, and one coupon, on
     * delivery, gives family "Pizza;Coupon;DELIVERY" and quantity "2;1;1". Sizes and list names
     * hold only "size;" per product.
     */
    private static void breakDownOrderDetails(MobileAppSession mobileAppSession,
                                              Builder builder,
                                              String serviceMethod,
                                              AmountsBreakdown amountsBreakdown) {
        StringBuilder productFamily = new StringBuilder();
        StringBuilder productSku = new StringBuilder();
        StringBuilder productName = new StringBuilder();
        StringBuilder productQuantity = new StringBuilder();
        StringBuilder orderSubtotal = new StringBuilder();
        StringBuilder productFamilySku = new StringBuilder();
        StringBuilder sizeList = new StringBuilder();
        StringBuilder itemListName = new StringBuilder();
        StringBuilder productSalt = new StringBuilder();
        StringBuilder cookingInstructions = new StringBuilder();
        StringBuilder couponCode = new StringBuilder();
        MenuHelper menuHelper = new MenuHelper(mobileAppSession);
        // The sodium threshold and the store toggle are read once and applied to every product in
        // the loop.
        int threshold = mobileAppSession.getApplicationConfiguration().getSodiumWarningPizzaToppingCount();
        boolean isSodiumWarningEnabled = mobileAppSession.getStoreProfile().isSaltWarningEnabled();

        //append Products

        for (OrderProduct orderProduct : mobileAppSession.getOrderProducts()) {
            final String variantCode = AlseaUtils.Companion.variantcodeHalfandHalf(orderProduct.getVariantCode());
            // The variant may be null. In that case the name entry stays empty, but its ";" is
            // still appended below, so name positions stay aligned with the other lists.
            MenuItem variant = new SessionManagerFactory().getMenuManager(mobileAppSession).getVariantFromMenu(variantCode);
            Product product = menuHelper.getProductFromVariantCode(variantCode);
            // The product returned by menuHelper is dereferenced, so every order product's variant
            // code is expected to map to a menu product.
            String productCode = product.getProductType();
            productFamily.append(productCode);
            sizeList.append(AlseaAnalyticsUtils.Companion.getSizeName(menuHelper, variantCode));
            itemListName.append(AlseaAnalyticsUtilsKt.getItemListPrefix(orderProduct));
            productSku.append(variantCode);
            if (variant != null) {
                productName.append(variant.getName());
            }
            productQuantity.append(orderProduct.getQuantity());
            orderSubtotal.append(orderProduct.getPrice());
            // Each entry has the form "type-variant", joined by a hyphen.
            productFamilySku.append(productCode).append("-").append(variantCode);
            // Appends that product's instruction names joined by "-", or "null" when it has none,
            // so every product takes one slot.
            getCookingInstructionsNames( menuHelper.getCookingInstructionsListForProduct(orderProduct.getCookingInstructions()), cookingInstructions);

            // "1" only when the store enables salt warnings and menuHelper flags this product
            // against the configured topping threshold; otherwise "0".
            String isSaltProduct = isSodiumWarningEnabled
                    && menuHelper.isSaltWarningProduct(orderProduct, threshold)
                    ? "1" : "0";
            productSalt.append(isSaltProduct);
            // Separators are added after each product, even the last one, because the
            // service-method entry always follows.
            productFamily.append(";");
            productSku.append(";");
            productName.append(";");
            productQuantity.append(";");
            orderSubtotal.append(";");
            productFamilySku.append(";");
            cookingInstructions.append(";");
            productSalt.append(";");
            sizeList.append(";");
            itemListName.append(";");
        }

        //append Coupons
        List<OrderCoupon> orderCoupons = mobileAppSession.getOrderCoupons();
        // Coupons come after all products in every list they touch, each priced "0.00" with
        // quantity "1".
        for (OrderCoupon orderCoupon : orderCoupons) {
            productFamily.append(COUPON);
            productSku.append(orderCoupon.getCouponCode());
            productName.append(COUPON);
            productQuantity.append("1");
            // Coupons add nothing to cookingInstructions, sizeList or itemListName, so those lists
            // hold fewer entries than family or SKU when coupons exist.
            orderSubtotal.append("0.00");
            productFamilySku.append("Coupon-");
            productFamilySku.append(orderCoupon.getCouponCode());
            // couponCode collects only coupon codes, each followed by ";", and gets no
            // service-method entry.
            couponCode.append(orderCoupon.getCouponCode());
            productSalt.append("0");
            productFamily.append(";");
            productSku.append(";");
            productName.append(";");
            productQuantity.append(";");
            orderSubtotal.append(";");
            productFamilySku.append(";");
            productSalt.append(";");
            couponCode.append(";");
        }

        //append Service Method
        productFamily.append(serviceMethod.toUpperCase(Locale.getDefault()));
        productSku.append(serviceMethod.toUpperCase(Locale.getDefault()));
        productName.append(serviceMethod.toUpperCase(Locale.getDefault()));
        productFamilySku.append(serviceMethod.toUpperCase(Locale.getDefault()))
                .append("-")
                .append(serviceMethod.toUpperCase(Locale.getDefault()));
        // Must run after the loops, because it writes the closing entry of the lists it receives.
        appendServiceMethod(productSalt,
                productQuantity,
                orderSubtotal,
                cookingInstructions,
                serviceMethod,
                amountsBreakdown);

        builder.productFamily(productFamily.toString());
        builder.productSku(productSku.toString());
        builder.productName(productName.toString());
        builder.productQuantity(productQuantity.toString());
        builder.orderSubtotal(orderSubtotal.toString());
        builder.productFamilySku(productFamilySku.toString());
        builder.productSalt(productSalt.toString());
        builder.cookingInstructions(cookingInstructions.toString());
        // productsArray uses the separate format built by getProductsString, not the lists joined
        // above.
        builder.productsArray(getProductsString(mobileAppSession));
        builder.couponCode(couponCode.toString());
        builder.setSizeList(sizeList.toString());
        builder.setItemListName(itemListName.toString());

    }

    /**
     * Builds the add_payment_info event. When the session has no payment list, it falls back to
     * the selected, anonymous and selected wow payments, in that order, skipping nulls. Payment
     * types are concatenated with no separator, so types "Cash" then "GiftCard" give
     * "CashGiftCard".
     */
    private static Map<String, Object> buildAddPaymentInfoEvent(MobileAppSession mobileAppSession) {
        StringBuilder sbPaymentType = new StringBuilder();

        List<Payment> paymentsList = mobileAppSession.getPayments();

        if (paymentsList == null || paymentsList.isEmpty()) {
            // A new list is created for the fallback, so the session's own payment list is not
            // changed.
            paymentsList = new ArrayList<>();
            if (mobileAppSession.getSelectedPayment() != null) {
                paymentsList.add(mobileAppSession.getSelectedPayment());
            }

            if (mobileAppSession.getAnonymousPayment() != null) {
                paymentsList.add(mobileAppSession.getAnonymousPayment());
            }

            if (mobileAppSession.getSelectedWowPayment() != null) {
                paymentsList.add(mobileAppSession.getSelectedWowPayment());
            }
        }

        for (Payment payment : paymentsList) {
            sbPaymentType.append(payment.getTypeOfPayment());
        }

        Bundle bundle = new Bundle();
        bundle.putString("coupon", CouponUtil.getCouponsCodes(mobileAppSession.getOrderCoupons()));
        bundle.putString("currency", FlavorConsts.Companion.getCURRENCY());

        // delivery_type is set only when every link is non-null and the names array is non-empty;
        // then the first name is used.
        if (mobileAppSession.getOrderData() != null &&
                mobileAppSession.getOrderData().getServiceMethod() != null &&
                mobileAppSession.getOrderData().getServiceMethod().getNames() != null &&
                mobileAppSession.getOrderData().getServiceMethod().getNames().length != 0) {
            bundle.putString("delivery_type", mobileAppSession.getOrderData().getServiceMethod().getNames()[0]);
        }

        // With no breakdown, value, discount and tax are left out of the bundle rather than set to
        // zero.
        if (mobileAppSession.getOrderData() != null && mobileAppSession.getOrderData().getAmountsBreakdown() != null) {
            bundle.putDouble("value", mobileAppSession.getOrderData().getAmountsBreakdown().getTotal());
            bundle.putDouble("discount", mobileAppSession.getOrderData().getAmountsBreakdown().getSavings());
            bundle.putDouble("tax", mobileAppSession.getOrderData().getAmountsBreakdown().getTax());
        }

        bundle.putString("is_loyalty_customer", AlseaAnalyticsUtils.Companion.getIsLoyalty(mobileAppSession));
        bundle.putParcelableArrayList("items", AlseaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));

        bundle.putString("payment_type", sbPaymentType.toString());
        // login_status looks only at the remembered-customer flag, not at the OAuth scopes that
        // getLoggedInStatus checks.
        bundle.putString("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged");
        bundle.putString("add_payment_status", "Success");

        // The event name goes in as a custom entry and the bundle under the key "bundle"; the map
        // is returned without being tracked.
        return new Analytics.Builder().
                custom("event_name", "add_payment_info").
                setBundle("bundle", bundle).
                build();

    }

    private static Map<String, Object> buildBeginCheckoutEvent(MobileAppSession mobileAppSession) {
        Bundle bundle = new Bundle();
        // "false" only when the customer manager reports no loyalty enrollment and the wow profile
        // is either absent or not in USER_ENROLLED status; either enrollment gives "true".
        bundle.putString("is_loyalty_customer", !DominosSDK.getManagerFactory().getCustomerManager(mobileAppSession).isCustomerEnrolledInLoyalty()
                && (mobileAppSession.getWowProfile() == null || !mobileAppSession.getWowProfile().getStatus().equals(ProfileWowFragment.USER_ENROLLED)) ? "false" : "true");

        // Reads names[0] without the guards used in buildAddPaymentInfoEvent, so order data,
        // service method and at least one name must exist here.
        bundle.putString("delivery_type", mobileAppSession.getOrderData().getServiceMethod().getNames()[0]);
        // A null or empty future time counts as "Now"; unlike getOrderTiming, this check does not
        // test for blank text.
        bundle.putString("order_timing", StringUtil.isEmpty(mobileAppSession.getOrderData().getFutureOrderTime()) ? "Now" : "Later");
        bundle.putString("store_number", mobileAppSession.getStoreProfile().getStoreId());
        bundle.putString("coupon", CouponUtil.getCouponsCodes(mobileAppSession.getOrderCoupons()));
        bundle.putString("currency", FlavorConsts.Companion.getCURRENCY());
        // With no breakdown, the four money keys default to 0 instead of being left out, unlike
        // add_payment_info and view_cart.
        bundle.putDouble("value", mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getTotal() : 0);
        bundle.putDouble("tax", mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getTax() : 0);
        bundle.putDouble("shipping", mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getDeliveryFee() : 0);
        bundle.putDouble("discount", mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getSavings() : 0);

        bundle.putParcelableArrayList("items", AlseaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));
        bundle.putString("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged");
        // Contact info is added last and needs a customer from CustomerAgent.
        attachContactInfoToBundle(bundle, mobileAppSession);

        return new Analytics.Builder().
                custom("event_name", "begin_checkout").
                setBundle("bundle", bundle).
                build();
    }

    /**
     * Picks the crust or flavor screen by product type (case ignored). The code must equal S_PIZZA
     * exactly to select the builder screen. Sides and Wings share "Side Flavors", and any other
     * type posts nothing.
     */
    public static void buildCrustFlavorsEvent(String type, String sourceScreen, String code){
        if (StringUtil.equalsIgnoreCase("Pizza", type)) {
            if ( StringUtil.equals("S_PIZZA", code )) {
                Analytics.postSubMenuPageView("Pizza Builder Crusts", "/menu/pizza/builder/crusts",sourceScreen);
            } else {
                Analytics.postSubMenuPageView("Pizza Crusts", "/menu/pizza/crusts",sourceScreen);
            }
        } else if (StringUtil.equalsIgnoreCase("Pasta", type)) {
            Analytics.postSubMenuPageView("Pasta Flavors", "/menu/pastas/flavors",sourceScreen);
        } else if (StringUtil.equalsIgnoreCase("Sides", type)
                || StringUtil.equalsIgnoreCase("Wings", type) ) {
            Analytics.postSubMenuPageView("Side Flavors", "/menu/sides/flavors",sourceScreen);
        }
    }

    /**
     * Returns the order-placed builder unbuilt, so the caller can add fields before calling build.
     * Calling it clears the session's card token response data. A second call for the same order
     * therefore carries no CST data.
     */
    public static Builder buildOrderPlacedMap(String source, MobileAppSession mobileAppSession,
                                              long getSystemTimeMillis, Context context, boolean userVerified) {
        OrderData orderData = mobileAppSession.getOrderData();
        String storeId = mobileAppSession.getStoreProfile().getStoreId();
        // A delivery hotspot overrides the order's own service method; the chosen value then
        // drives the tip, the breakdown and the serviceMethod field.
        ServiceMethod serviceMethod = ( orderData.getDeliveryHotspot() == null ) ? orderData.getServiceMethod() : ServiceMethod.HOTSPOT;

        // Joins store order id and store id with "#", so order 1234 at store 567 gives "1234#567".
        String orderIdSelect = String.format("%s#%s", mobileAppSession.getOrderData().getStoreOrderID(), storeId);
        // Elapsed seconds since the caller-supplied start time: a start 2500 ms ago gives 2.5,
        // sent below as "2.50".
        double duration = (System.currentTimeMillis() - getSystemTimeMillis) / (double) 1000;
        mobileAppSession.getStoreProfile();

        // The five constructor arguments are page, event, category, action and label, matching
        // postAdobeData.
        Builder orderBuilder = new Builder(source, "Place Order", "Button", "Tap", "None")
                .productRelatedEvent("p")
                .isFutureOrder(StringUtil.isNotBlank(orderData.getFutureOrderTime()) ? "True" : "False")
                .serviceMethod(serviceMethod.name())
                .storeId(storeId)
                .originalOrderId(orderData.getOriginalOrderId())
                .orderId(orderIdSelect)
                .orderTiming(getOrderTiming(orderData))
                .pulseOrderId(orderData.getOrderId())
                .setTransactionId(orderData.getOrderId())
                .orderTime(OrderUtil.getOrderTime(orderData.getPlaceOrderTime()))
                .orderDate(DateFormatUtil.formatFromApiToUsFormat(orderData.getBusinessDate()))
                .isEasyOrder(orderData.isBuildFromEasyOrder() ? "true" : "")
                .saveEasyOrder(orderData.isEasyOrder() ? "True" : "")
                .userStatus(getLoggedInStatus(mobileAppSession))
                .tipAmount(mobileAppSession.getTipSelected().getValue());

        // Locale.US fixes "." as the decimal separator whatever the device locale.
        orderBuilder.placeOrderCallDuration(String.format(Locale.US,"%.2f", duration));

        //Order Order Purchase Transaction
        orderBuilder.purchaseId(orderData.getOrderId());

        orderBuilder.setPurchaseEvent();
        Customer customer = CustomerAgent.getCustomer(mobileAppSession);
        orderBuilder.email(customer.getEmail());
        orderBuilder.phone(customer.getPhone());
        // Plain phone goes to phone, and the version with the US prefix to phoneNumber.
        orderBuilder.phoneNumber(US_COUNTRY_CODE + customer.getPhone());


        //Loyalty status
        orderBuilder.hasLoyalty(DominosSDK.getManagerFactory().getCustomerManager(mobileAppSession).isCustomerEnrolledInLoyalty()
                ? "Yes" : "No");

        // Get Amount Breakdown and set to builder
        AmountsBreakdown ab = orderData.getAmountsBreakdown();
        // Totals, gift card amounts and payment types are all set only when a breakdown exists;
        // without one, none of these keys are written.
        if (ab != null) {
            orderBuilder.orderGrandTotal(String.format(Locale.US,"%.2f", ab.getTotal()));
            orderBuilder.orderDiscount(String.valueOf(ab.getSavings()));
            orderBuilder.foodAndBeverageAndDeliveryFee(String.valueOf(ab.getFoodAndBeverage()));
            orderBuilder.setShipping(String.valueOf(ab.getDeliveryFee()));

            // Get The payment amounts
            final GiftCardManager giftCardsManager = DominosSDK.getManagerFactory().getGiftCardManager(mobileAppSession);
            // Cash and credit card amounts both report what remains after gift cards, not each
            // payment's own amount.
            String remainingOrderBalanceAfterGiftCards = String.valueOf(giftCardsManager.getRemainingOrderBalanceAfterGiftCards());
            String totalAmountOfGiftCards = String.valueOf(giftCardsManager.getTotalAmountOfGiftCards());
            // Collects the payment type names, comma-joined, e.g. "GiftCard,CreditCard".
            StringBuilder mPamentType = new StringBuilder();

            // Iterate through payment to set the amount for each payment object
            for (Payment payment : mobileAppSession.getPayments()) {
                // Each iteration overwrites all three amounts, so the last payment in the list
                // decides them. With gift card then credit card, gift reports "0.00" and credit
                // reports the remaining balance.
                orderBuilder.cashPaymentAmount(payment instanceof CashPayment ? remainingOrderBalanceAfterGiftCards : "0.00");
                orderBuilder.creditCardPaymentAmount(payment instanceof CreditCardPayment ? remainingOrderBalanceAfterGiftCards : "0.00");
                orderBuilder.giftCardPaymentAmount(payment instanceof GiftCardPayment ? totalAmountOfGiftCards : "0.00");

                if (mPamentType.length() > 0) {  // if payments were already added, separate with ,
                    mPamentType.append(",");
                }
                mPamentType.append(payment.getTypeOfPayment());
            }
            // put the payment types
            orderBuilder.custom("payment_type", mPamentType.toString());
        }


        // set order credit card tip
        if (StringUtil.equalsIgnoreCase(serviceMethod.name(), ServiceMethod.DELIVERY.name())) {
            // order_tip is added only when the chosen method is delivery; a hotspot order has the
            // HOTSPOT name and gets none.
            orderBuilder.custom("order_tip", Double.toString(new PaymentHelper(mobileAppSession).getTipsIfExistsFromCreditCard(mobileAppSession.getPayments())));
        }

        // ab may be null here; appendServiceMethod then writes "0.00" as the service-method
        // subtotal.
        breakDownOrderDetails(mobileAppSession, orderBuilder, serviceMethod.name(), ab);
        //add deeplink values
        addDeeplinkConversionValues(orderBuilder);

        orderBuilder.custom("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged");
        // Estimated wait minutes followed by "mins", e.g. 25 gives "25mins".
        orderBuilder.custom("pickup_time", mobileAppSession.getOrderData().getEstimatedWaitMinutes() + "mins");
        orderBuilder.custom("is_loyalty_customer", AlseaAnalyticsUtils.Companion.getIsLoyalty(mobileAppSession));
        orderBuilder.custom("items", AlseaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));

        // Tax falls back to 0.0 so the key is always present.
        if (ab != null) {
            orderBuilder.tax(ab.getTax());
        } else {
            orderBuilder.tax(0.0);
        }

        // The token data moves from session to builder; clearing it afterwards means it is
        // reported with one order event only.
        orderBuilder.setCSTData(mobileAppSession.getCcTokenResponseData());
        mobileAppSession.setCcTokenResponseData(null);
        // custom metric mitigations
        if (userVerified) {
            // Added only when the caller passes userVerified; otherwise no mitigations key is set.
            orderBuilder.custom("mitigations", LOYALTY_VERIFIED);
        }
        return orderBuilder;
    }

    /**
     * Same dispatch as buildCrustFlavorsEvent, for size screens. Drinks and Dessert get their own
     * screens, Sides, Wings and Bread share "Side Sizes", and any other type posts nothing.
     */
    public static void buildSizesEvent(String type, String sourceScreen, String code){
        if (StringUtil.equalsIgnoreCase("Pizza", type)) {
            if ( StringUtil.equals("S_PIZZA", code )) {
                Analytics.postSubMenuPageView("Pizza Builder Sizes", "/menu/pizza/builder/sizes",sourceScreen);
            } else {
                Analytics.postSubMenuPageView("Pizza Sizes", "/menu/pizza/sizes",sourceScreen);
            }
        } else if (StringUtil.equalsIgnoreCase("Drinks", type)) {
            Analytics.postSubMenuPageView("Drink Sizes", "/menu/drinks/sizes",sourceScreen);
        } else if (StringUtil.equalsIgnoreCase("Dessert", type)) {
            Analytics.postSubMenuPageView("Dessert Sizes", "/menu/desserts/sizes",sourceScreen);
        } else if (StringUtil.equalsIgnoreCase("Sides", type)
                || StringUtil.equalsIgnoreCase("Wings", type)
                || StringUtil.equalsIgnoreCase("Bread", type)) {
            Analytics.postSubMenuPageView("Side Sizes", "/menu/sides/sizes",sourceScreen);
        }
    }

    /**
     * Builds the view_cart event. Discount, shipping, tax and value are included only when a
     * breakdown exists. The loyalty flag comes from getIsLoyaltyCustomer, a different helper from
     * the getIsLoyalty used by the other events.
     */
    private static Map<String, Object> buildViewCartEvent(MobileAppSession mobileAppSession) {
        Bundle bundle = new Bundle();
        // Like begin_checkout, this reads names[0] unguarded, while the null check on order data
        // comes only later in the method.
        bundle.putString("delivery_type", mobileAppSession.getOrderData().getServiceMethod().getNames()[0]);
        bundle.putString("order_timing", StringUtil.isEmpty(mobileAppSession.getOrderData().getFutureOrderTime()) ? "Now" : "Later");
        bundle.putString("store_number", mobileAppSession.getStoreProfile().getStoreId());
        bundle.putString("coupon", CouponUtil.getCouponsCodes(mobileAppSession.getOrderCoupons()));

        if (mobileAppSession.getOrderData() != null && mobileAppSession.getOrderData().getAmountsBreakdown() != null) {
            bundle.putDouble("discount", mobileAppSession.getOrderData().getAmountsBreakdown().getSavings());
            bundle.putDouble("shipping", mobileAppSession.getOrderData().getAmountsBreakdown().getDeliveryFee());
            bundle.putDouble("tax", mobileAppSession.getOrderData().getAmountsBreakdown().getTax());
        }

        bundle.putString("is_loyalty_customer", AlseaAnalyticsUtils.Companion.getIsLoyaltyCustomer(mobileAppSession));
        bundle.putString("currency", FlavorConsts.Companion.getCURRENCY());
        bundle.putString("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged");
        if (mobileAppSession.getOrderData() != null && mobileAppSession.getOrderData().getAmountsBreakdown() != null) {
            bundle.putDouble("value", mobileAppSession.getOrderData().getAmountsBreakdown().getTotal());
        }
        bundle.putParcelableArrayList("items", AlseaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession));
        attachContactInfoToBundle(bundle, mobileAppSession);

        return new Analytics.Builder().
                custom("event_name", "view_cart").
                setBundle("bundle", bundle).
                build();
    }

    /**
     * SHA-256 over the UTF-8 bytes via Guava; HashCode.toString yields 64 lowercase hex
     * characters.
     */
    private static String encodeString(String originalString) {
        return Hashing.sha256().hashString(originalString, StandardCharsets.UTF_8).toString();
    }

    /**
     * Replaces personal text in a message with placeholders. The checks run in order and the first
     * match wins. A non-blank string that matches none of them is returned unchanged, and a blank
     * or null one becomes "".
     */
    public static String filterOutUserData(String originalString) {
        if (StringUtil.containsIgnoreCase(originalString, "The pizza profile for")) {
            // The cut ends just before the space after " for", and the kept tail starts at " is ",
            // so "The pizza profile for Guest is ready" becomes "The pizza profile for {Name} is
            // ready".
            String preload = originalString.substring(0, originalString.indexOf(" for ") + 4);
            String message = originalString.substring(originalString.indexOf(" is "));
            originalString = String.format("%s {%s}%s", preload,
                    "Name",
                    message);
        } else if (StringUtil.containsIgnoreCase(originalString, "Your order confirmation email will be sent to ")) {
            // Keeps text up to " to" and from ". By placing " on, so whatever address sits between
            // them becomes {Email}.
            String preload = originalString.substring(0, originalString.indexOf(" to ") + 3);
            String message = originalString.substring(originalString.indexOf(". By placing "));
            originalString = String.format("%s {%s}%s", preload,
                    "Email",
                    message);
        } else if (StringUtil.contains(originalString, "\\r\\nPrice: ")) {
            // The marker is the literal backslash-r-backslash-n characters, not a CR LF pair.
            // Everything before it becomes "{Header} {Address} ", and the price text from the
            // marker on is kept.
            originalString = DucStaticHelpers.INSTANCE.concatTwoStrings("{Header} {Address} ", originalString.substring(originalString.indexOf("\\r\\nPrice: ")));
        } else if (StringUtil.isNotBlank(originalString)) {
            // Matches a North American style number: an optional "+" with one or two digits or a
            // leading 1, an optional parenthesized area code starting 2 to 9 whose next two digits
            // are not "11", then three and four digits, with optional space, dot or hyphen between
            // groups. The lookarounds stop a match inside a longer word or digit run.
            Pattern pattern = Pattern.compile("(?<!\\w)((\\+\\d{1,2}|1)[\\s.-]?)?\\(?[2-9](?!11)\\d{2}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}(?!\\w)");
            Matcher matcher = pattern.matcher(originalString);
            if (matcher.find()) {
                // Any match replaces the whole message, not just the number, so "Call 212-555-0100
                // now" becomes "{Phone Number}".
                originalString = "{Phone Number}";
            }
        } else {
            originalString = "";
        }
        return originalString;

    }

    /**
     * Numbers each coupon id from 1 and joins the entries with ";" and no trailing separator: ids
     * A and B give "1:A;2:B". An empty list gives "".
     */
    private static String getConcatenatedCoupons(List<UpsellInfo> upsellInfos){
        StringBuilder couponId = new StringBuilder();

        int fois = upsellInfos.size();
        for ( int i = 0 ; i < fois ; i++){
            couponId.append(i+1).append(":").append(upsellInfos.get(i).getCouponId());
            if ( i < fois - 1 )
            couponId.append(";");
        }
        return couponId.toString();
    }

    /**
     * Appends into the caller's builder rather than returning a string. Names are joined by "-",
     * so two instructions give "A-B". An empty list writes the literal "null", so each product
     * still takes one slot.
     */
    private static void getCookingInstructionsNames( List<CookingInstruction> cookingInstructions,StringBuilder mInstructions){
        if (!cookingInstructions.isEmpty()) {
            for (int i = 0; i < cookingInstructions.size(); i++) {
                mInstructions.append(cookingInstructions.get(i).getName());
                if (i < cookingInstructions.size() - 1) {
                    mInstructions.append("-");
                }
            }
        } else {
            mInstructions.append("null");
        }
    }

    public static String getCustomerIdIfAvailable(MobileAppSession mobileAppSession) {
        // getCustomer is called twice: once for the null test, once to read the id.
        return (CustomerAgent.getCustomer(mobileAppSession) == null) ? null : CustomerAgent.getCustomer(mobileAppSession).getCustomerId();
    }

    /**
     * Same type-to-page mapping as postAddToOrder. A null argument or an unmatched type yields
     * "Pizza Builder Details"; type is compared case-insensitively and the code exactly.
     */
    public static String getDetailsPageName(OrderProduct orderProduct, Product product) {
        String pageName = "Pizza Builder Details";

        if (orderProduct == null || product == null) {
            return pageName;
        }
        String type = product.getProductType();

        if (StringUtil.equalsIgnoreCase("Pizza", type)) {
            pageName = !StringUtil.equals(product.getCode(),"S_PIZZA")
                    ? "Pizza Details"
                    : "Pizza Builder Details";
        } else if (StringUtil.equalsIgnoreCase("Pasta", type)) {
            pageName = "Pasta Details";
        } else if (StringUtil.equalsIgnoreCase("Drinks", type)) {
            pageName = "Drink Details";
        } else if (StringUtil.equalsIgnoreCase("Sides", type)) {
            pageName = "Side Details";
        } else if (StringUtil.equalsIgnoreCase("Dessert", type)) {
            pageName = "Dessert Details";
        } else if (StringUtil.equalsIgnoreCase("Sandwich", type)) {
            pageName = "Sandwich Details";
        } else if (StringUtil.equalsIgnoreCase("Bread", type)) {
            pageName = "Bread Details";
        } else if (StringUtil.equalsIgnoreCase("Wings", type)) {
            pageName = "Chicken Details";
        } else if (StringUtil.equalsIgnoreCase("GSalad", type)) {
            pageName = "Salad Details";
        }

        return pageName;
    }

    public static String getEnrollmentSourceURI() {
        // Returns the fixed source string when the device check in that utility class passes, and
        // the shared Android source constant otherwise.
        String enrollmentSource = AmazonUtil.isAmazonDevice() ? "android-amazon.pizzaorders.example" : GenericConstants.SOURCE_ORG_URI_ANDROID;
        return enrollmentSource;
    }

    /**
     * Pizza and pasta are detected through MenuUtil rather than the type string. Sides and Wings
     * map to "Side Flavors", and null is returned for a null product or any other type.
     */
    public static String getFlavorPageName(Product product) {
        if (product == null) {
            return null;
        }

        String type = product.getProductType();

        if (MenuUtil.isPizza(product)) {
            return StringUtil.equals("S_PIZZA", product.getCode() )
                    ? "Pizza Builder Crusts"
                    : "Pizza Crusts";
        } else if (MenuUtil.isPasta(product)) {
            return "Pasta Flavors";
        } else if (StringUtil.equalsIgnoreCase(type, "Sides")
                || StringUtil.equalsIgnoreCase(type, "Wings")) {
            return "Side Flavors";
        }
        return null;
    }

    /**
     * Checks run in a fixed order. The full profile scope wins over the basic scope, and the
     * remembered flag alone gives "unknown". The lowercase results are compared by
     * postCartPageLoad and postHomePage.
     */
    public static String getLoggedInStatus(MobileAppSession mobileAppSession) {
        String loginStatus = "anonymous";
        if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_FULL, mobileAppSession)) {
            loginStatus = "loggedin";
        } else if (OAuthUtil.isCustomerAuthorized(OAuthScope.PROFILE_BASIC, mobileAppSession)) {
            loginStatus = "remembered";
        } else if (CustomerUtil.isCustomerRemembered()) {
            loginStatus = "unknown";
        }
        return loginStatus;
    }

    public static String getLoginMethod(MobileAppSession mobileAppSession) {
        return mobileAppSession.getSocialMediaLogin() ? "social_media" : "email";
    }

    /**
     * Writes login_method into the caller's bundle and returns that same instance for chaining.
     */
    public static Bundle getLoginMethodAndCustomerIdBundle(Bundle bundle, MobileAppSession mobileAppSession) {
        bundle.putString("login_method", getLoginMethod(mobileAppSession));
        return bundle;
    }

    /**
     * Splits a "low-high" range on "-". "20-30" sets low 20 and high 30; "25" and "20-" set only
     * low; "-30" skips the blank low and sets high 30. A blank frame sets nothing.
     */
    public static void getLowAndHighWaitingTime(Analytics.Builder builder, String timeFrame, boolean isDelivery) {
        if (StringUtil.isBlank(timeFrame))
            return;

        final String SEPARATOR = "-";
        String[] splittedTimeFrame = timeFrame.split(SEPARATOR);

        if (StringUtil.isNotBlank(splittedTimeFrame[0])) {
            builder.estimatedDeliveryTimeLow(splittedTimeFrame[0], isDelivery);
        }
        if (splittedTimeFrame.length > 1 && StringUtil.isNotBlank(splittedTimeFrame[1])) {
            builder.estimatedDeliveryTimeHigh(splittedTimeFrame[1], isDelivery);
        }
    }

    /**
     * The combined label takes priority when both flags are set; with neither set, the result is
     * the empty string.
     */
    public static String getNoCheeseNoSauceGrouo(boolean noCheese, boolean noSauce){
        if (noCheese && noSauce)
            return "No Cheese and No Sauce";
        else if (noCheese)
            return 	"No Cheese";
        else if (noSauce)
            return "No Sauce";

        return  "";
    }

    /**
     * Returns "Later" only when the future time has a non-whitespace code point, so "  " gives
     * "Now", as does no time (an order for now).
     */
    @NonNull private static String getOrderTiming(OrderData orderData) {
        if (orderData.getFutureOrderTime() != null && !orderData.getFutureOrderTime().isEmpty()) {
            String futureOrderTime = orderData.getFutureOrderTime();
            // any non-whitespace code point means the order is scheduled for later
            for (int index = 0; index < futureOrderTime.length(); ) {
                int codePoint = futureOrderTime.codePointAt(index);
                if (!Character.isWhitespace(codePoint)) {
                    return "Later";
                }
                // Steps by one or two chars so a supplementary character is tested as a single
                // code point.
                index += Character.charCount(codePoint);
            }
        }
        return "Now";
    }

    /**
     * A blank total yields the sentinel -1.0. Any other text is parsed by the BigDecimal
     * constructor, which throws NumberFormatException on non-numeric input; "12.50" keeps scale 2.
     */
    public static BigDecimal getOrderTotalAsBigDecimal(String orderTatal) {
        BigDecimal orderTotal = BigDecimal.valueOf(-1.0);
        if (StringUtil.isNotBlank(orderTatal)) {
            orderTotal = new BigDecimal(orderTatal);
        }
        return orderTotal;
    }

    /**
     * Tests substrings first, in the order Cart, Landing, Profile, Coupon, then exact category
     * names with case ignored. Anything else is "Unknown Page". Order matters: "CouponLanding"
     * contains Landing and so maps to "Home Page".
     */
    public static String getPageName(String subCategoryName) {
        String pageName = CART;
        if (!StringUtil.contains(subCategoryName, CART)) {
            if (StringUtil.contains(subCategoryName, LANDING)) {
                pageName = "Home Page";
            } else if (StringUtil.contains(subCategoryName, PROFILE)) {
                pageName = "Pizza Profile";
            } else if (StringUtil.contains(subCategoryName, COUPON)) {
                pageName = "Coupons";
            } else if (!StringUtil.equalsIgnoreCase("Pizza", subCategoryName)) {
                if (StringUtil.equalsIgnoreCase("Pasta", subCategoryName)) {
                    pageName = "Pastas";
                } else if (!StringUtil.equalsIgnoreCase("Drinks", subCategoryName)) {
                    if (!StringUtil.equalsIgnoreCase("Sides", subCategoryName)) {
                        if (StringUtil.equalsIgnoreCase("Dessert", subCategoryName)) {
                            pageName = "Desserts";
                        } else if (StringUtil.equalsIgnoreCase("Sandwich", subCategoryName)) {
                            pageName = "Sandwiches";
                        } else {
                            pageName = "Unknown Page";
                        }
                    } else {
                        pageName = "Sides";
                    }
                } else {
                    pageName = "Drinks";
                }
            } else {
                pageName = "Pizza";
            }
        }
        return pageName;
    }

    /**
     * Returns the item_list_view_prefix tag when the tags map exists and holds that key, and ""
     * otherwise.
     */
    public static String getPrefix(OrderProduct orderProduct) {
        return orderProduct.getTags() != null && orderProduct.getTags().containsKey("item_list_view_prefix")
                ? orderProduct.getTags().get("item_list_view_prefix") : "";
    }

    /**
     * Builds a comma-separated product string in the form
     * ";name;qty;price;;eVar24=code|eVar27=category|eVar28=qty|eVar5=unit|eVar10=toppings".
     * Delivery adds one fee pseudo-product at the end. With no products, no breakdown, or a total
     * of -1 or less, the result is "".
     */
    public static String getProductsString(MobileAppSession mobileAppSession) {
        StringBuilder productsString = new StringBuilder();

        List<OrderProduct> orderProducts = mobileAppSession.getOrderProducts();
        if ( orderProducts != null && !orderProducts.isEmpty()
                && (mobileAppSession.getOrderData().getAmountsBreakdown() != null && mobileAppSession.getOrderData().getAmountsBreakdown().getTotal() > -1)) {
            productsString.append(";");

            //Product format : variant_name;quantity;price;;variant_attributes
            for (int index = 0; index < orderProducts.size(); index++) {
                // This lookup uses the raw variant code, while eVar24 below uses the converted
                // code. When no variant is found, the name and its ";" are left out of that entry.
                MenuItem variant = new SessionManagerFactory().getMenuManager(mobileAppSession).getVariantFromMenu(orderProducts.get(index).getVariantCode());
                if (variant != null) {
                    productsString.append(variant.getName()).append(";");
                }
                final String productsCodes = AlseaUtils.Companion.variantcodeHalfandHalf(orderProducts.get(index).getVariantCode());
                // eVar5 is the unit price, price divided by quantity: a price of 10.0 for quantity
                // 2 sends the dollar string of 5.0.
                productsString.append(orderProducts.get(index).getQuantity()).append(";")
                        .append(orderProducts.get(index).getPrice())
                        .append(";")
                        .append(";")
                        .append("eVar24=").append(productsCodes)
                        .append("|eVar27=").append(orderProducts.get(index).getCategoryCode())
                        .append("|eVar28=").append(orderProducts.get(index).getQuantity())
                        .append("|eVar5=").append(FormatUtil.convertDoubleToDollarString(orderProducts.get(index).getPrice() / orderProducts.get(index).getQuantity()))
                        .append("|eVar10=");

                if (!orderProducts.get(index).getToppingOptionList().isEmpty()) {
                    StringBuilder toppingOptionString = new StringBuilder();
                    for (ToppingOption toppingOption : orderProducts.get(index).getToppingOptionList()) {
                        // Every topping code is followed by "/", the last one included, so codes X
                        // and C give "X/C/".
                        toppingOptionString.append(toppingOption.getCode()).append("/");
                    }
                    productsString.append(toppingOptionString.toString());
                } else {
                    productsString.append("null");
                }

                // ",;" goes between products only, so the string never ends with a dangling
                // separator before the optional delivery entry.
                if (index < orderProducts.size() - 1) {
                    productsString.append(",")
                            .append(";");
                }
            }

            //service method as fake products
            ServiceMethod serviceMethod = ( mobileAppSession.getOrderData().getDeliveryHotspot() == null ) ? mobileAppSession.getOrderData().getServiceMethod() : ServiceMethod.HOTSPOT;

            if (StringUtil.equalsIgnoreCase(serviceMethod.name(), ServiceMethod.DELIVERY.name())) {
                // The fee pseudo-product has the form ",;DELIVERY;1;fee;;eVar24=delivery|...",
                // reusing the fee, or "0.00" without a breakdown, as its unit price.
                productsString.append(",;")
                        .append(serviceMethod.name().toUpperCase(Locale.getDefault()))
                        .append(";")
                        .append("1").append(";")
                        .append(mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getDeliveryFee() : "0.00").append(";")
                        .append(";")
                        .append("eVar24=").append(serviceMethod.name().toLowerCase(Locale.getDefault()))
                        .append("|eVar27=").append("delivery fee")
                        .append("|eVar28=").append(1)
                        .append("|eVar5=").append(mobileAppSession.getOrderData().getAmountsBreakdown() != null ? mobileAppSession.getOrderData().getAmountsBreakdown().getDeliveryFee() : "0.00");

            }
        }
        return productsString.toString();
    }

    /**
     * Mirrors buildSizesEvent but returns the name. The product must be non-null, and null is
     * returned for types that have no size screen.
     */
    public static String getSizePageName(Product product) {
        String type = product.getProductType();
        if (MenuUtil.isPizza(product)) {
            if (StringUtil.equals("S_PIZZA", product.getCode())) {
                return "Pizza Builder Sizes";
            } else
                return "Pizza Sizes";
        } else if (StringUtil.equalsIgnoreCase(type, "Drinks")) {
            return "Drink Sizes";
        } else if (StringUtil.equalsIgnoreCase(type, "Dessert")) {
            return "Dessert Sizes";
        } else if (StringUtil.equalsIgnoreCase(type, "Sides")
                || StringUtil.equalsIgnoreCase(type, "Wings")
                || StringUtil.equalsIgnoreCase(type, "Bread")) {
            return "Side Sizes";
        }
        return null;
    }

    /**
     * Returns "" rather than null when no store profile is set.
     */
    public static String getStoreId(MobileAppSession mobileAppSession) {
        if (mobileAppSession.getStoreProfile() != null) {
            return mobileAppSession.getStoreProfile().getStoreId();
        }
        return "";
    }

    /**
     * Only upsell type 3 maps to "Store Upsell"; every other value keeps "Upsell".
     */
    public static String getUpsellPageName(int upsellType) {
        String upsellPageName = "Upsell";
        switch (upsellType) {
            case 3:
                upsellPageName = "Store Upsell";
                break;
        }
        return upsellPageName;
    }

    /**
     * Joins variant codes with ";" and no trailing separator; an empty list gives "".
     */
    private static String getVariantCodes(List<UpsellInfo> upsellInfos) {
        StringBuilder variantCodes = new StringBuilder();

        int fois = upsellInfos.size();
        for (int i = 0; i < fois; i++) {
            variantCodes.append(upsellInfos.get(i).getVariantCode());
            if (i < fois - 1)
                variantCodes.append(";");
        }
        return variantCodes.toString();
    }

    /**
     * Tracks an add-to-order tap. The page name comes from the same mapping as getDetailsPageName,
     * and the attribute becomes the event name. If either the order product or the product is
     * null, nothing is tracked.
     */
    public static void postAddToOrder(OrderProduct orderProduct, String attribute , List<CookingInstruction> cookingInstructions,Product product) {

        if (orderProduct == null || product == null){
            return;
        }
        String type = product.getProductType();
        // The instruction description is built for every type but attached only to pizza events.
        String details = ProductUtil.getCookingInstructionDescription(cookingInstructions, "");
        String pageName = "Pizza Builder Details";

        if (StringUtil.equalsIgnoreCase("Pizza", type)) {
            pageName =!StringUtil.equals(product.getCode(),"S_PIZZA")
                    ? "Pizza Details"
                    : "Pizza Builder Details";
        } else if (StringUtil.equalsIgnoreCase("Pasta", type)) {
            pageName =  "Pasta Details";
        } else if (StringUtil.equalsIgnoreCase("Drinks", type)) {
            pageName =  "Drink Details";
        } else if (StringUtil.equalsIgnoreCase("Sides", type)) {
            pageName =  "Side Details";
        } else if (StringUtil.equalsIgnoreCase("Dessert", type)) {
            pageName =  "Dessert Details";
        } else if (StringUtil.equalsIgnoreCase("Sandwich", type)) {
            pageName =  "Sandwich Details";
        } else if (StringUtil.equalsIgnoreCase("Bread", type)) {
            pageName =  "Bread Details";
        } else if (StringUtil.equalsIgnoreCase("Wings", type)) {
            pageName =  "Chicken Details";
        }  else if (StringUtil.equalsIgnoreCase("GSalad", type)) {
            pageName =  "Salad Details";
        }
        Builder builder = new Builder(pageName, attribute, "Tap");

        if (StringUtil.equalsIgnoreCase("Pizza", type)) {
            builder.cookingInstructions(details);
        }
        Analytics.trackEvent(builder.build());
    }

    /**
     * Cart page view with the user status. The loyalty flag is added only for loggedin or
     * remembered users, so anonymous and unknown users send no hasLoyalty value.
     */
    public static void postCartPageLoad(MobileAppSession mobileAppSession) {
        Builder builder = new Builder("Cart", "/cart");
        String loginStatus = getLoggedInStatus(mobileAppSession);
        builder.userStatus(loginStatus);
        if (StringUtil.equalsIgnoreCase("loggedin", loginStatus)
                || StringUtil.equalsIgnoreCase("remembered", loginStatus)) {
            if (DominosSDK.getManagerFactory().getCustomerManager(mobileAppSession).isCustomerEnrolledInLoyalty()) {
                builder.hasLoyalty("True");
            } else {
                builder.hasLoyalty("False");
            }
        }
        Analytics.trackPageView(builder.build());
    }

    /**
     * Reports the result of at most one inline upsell. The loyalty size upsell is checked first;
     * the dipping cup upsell counts only when the loyalty one was not displayed. With neither
     * displayed, no event is sent.
     */
    private static void postConversionRate(MobileAppSession mobileAppSession) {
        String conversionRate = null;
        String group = null;
        if (mobileAppSession.getUpsellStatus().isInlineLoyaltySizeUpsellDisplayed()) {
            if (mobileAppSession.getUpsellStatus().isInlineLoyaltySizeUpsellAnswered()) {
                conversionRate = "Displayed & Accepted";
            } else {
                conversionRate = "Displayed & Rejected";
            }
            group = "Loyalty Inline Upsell";
        } else if (mobileAppSession.getUpsellStatus().isInlineDippingUpsellDisplayed()) {
            if (mobileAppSession.getUpsellStatus().isInlineDippingUpsellAnswered()) {
                conversionRate = "Displayed & Accepted";
            } else {
                conversionRate = "Displayed & Rejected";
            }
            group = "Ranch Dipping Cup";
        }
        if (conversionRate != null) {
            Analytics.trackEvent(new Builder("Checkout",
                    "Conversion Rate",
                    "None",
                    "None",
                    "Inline Upsell")
                    .group(group)
                    .subgroup(conversionRate)
                    .build());
        }
    }

    /**
     * Tracks an app open from a deep link and tags its kind by URI substring. "/customer/rewards/"
     * must be tested before "/rewards" because it also contains that text. A URI matching nothing
     * gets no deeplinkType.
     */
    public static void postDeepLinkSource(Uri uri) {
        Builder builder = new Builder()
                .pageName("Splash Screen")
                .eventName("Open Pizza Shop App")
                .eventCategory("Load")
                .eventAction("None")
                .eventLabel("Deep Link")
                .deeplink(uri.toString());

        String  deeplinkType="";
        if ( StringUtil.contains(uri.toString(),"/customer/login/") ) {
            deeplinkType = "Profile";
        }

        else if ( StringUtil.contains(uri.toString(),"/customer/rewards/") ) {
            deeplinkType = "Rewards";
        }
        else if ( StringUtil.contains(uri.toString(),"/rewards") ) {
            deeplinkType = "Loyalty Auto-Enroll";
        }
        else if ( StringUtil.contains(uri.toString(),"coupon") ) {
            deeplinkType = "Coupon";
        }
        if ( StringUtil.isNotBlank(deeplinkType) ) {
            builder.deeplinkType(deeplinkType);
        }

        // Attribution values from the deep-link manager are added before the event is tracked.
        addDeeplinkConversionValues(builder);

        Analytics.trackEvent(builder.build());
    }


    /**
     * Sends one error event per status message, using "Generic Pulse Error" for blank text. A null
     * or empty list still sends one generic event.
     */
    public static void postGenericPulseError(List<StatusItem> statusMessages) {
        List<String> messages = new ArrayList<>();
        if (statusMessages != null && !statusMessages.isEmpty()) {
            for (StatusItem item : statusMessages) {
                messages.add(StringUtil.isBlank(item.getPulseText()) ? "Generic Pulse Error" : item.getPulseText());
            }
        }
        if (messages.isEmpty()) {
            messages.add("Generic Pulse Error");
        }

        for (String item : messages) {
            Analytics.trackEvent(
                new Builder().
                    pageName("Checkout").
                    eventName(item).
                    eventCategory("Error").
                    eventAction("None").
                    eventLabel("Pop up").
                    build()
            );
        }
    }

    /**
     * Home page view. The easy order, recent order and loyalty flags are added only for remembered
     * or loggedin status, so "unknown" and "anonymous" send only the page.
     */
    public static void postHomePage(EasyOrder easyOrder, MobileAppSession session, boolean isCustomerEnrolledInLoyalty) {
        Builder builder = new Builder ("Home Page", "/home");
        //If the user is not logged remove the loyalty and recent order entries
        String loginStatus = AnalyticsUtil.getLoggedInStatus(session);
        switch (loginStatus) {
            case "remembered":
            case "loggedin":
                builder.hasEasyOrder(easyOrder != null ? "True" : "False");
                builder.hasRecentOrder(CustomerUtil.isCustomerWithOrderHistory(session) ? "True" : "False");
                builder.hasLoyalty(isCustomerEnrolledInLoyalty ? "True" : "False");
                break;
        }
        Analytics.trackPageView(builder.build());
    }

    /**
     * Reports the product's name, its menu product code, its quantity and the order id. The menu
     * lookup must find a product for the variant code.
     */
    private static void postNoCheeseNoSauceProductAdded(String productNameDescription, MobileAppSession mobileAppSession, OrderProduct orderProduct) {
        final String variantCode = AlseaUtils.Companion.variantcodeHalfandHalf(orderProduct.getVariantCode());
        Analytics.trackEvent(new Builder("Cart", productNameDescription, "Load", "None", "None")
                .productName(orderProduct.getName())
                .productCode(new MenuHelper(mobileAppSession)
                        .getProductFromVariantCode(variantCode).getCode())
                .productQuantity(String.valueOf(orderProduct.getQuantity()))
                .pulseOrderId(mobileAppSession.getOrderData().getOrderId())
                .build());
    }

    /**
     * The conversion-rate event is sent first, then the order-placed map is built and tracked.
     * Building it clears the session's card token data.
     */
    public static void postOnSuccessfulOrder(MobileAppSession mobileAppSession, long getSystemTimeMillis, Context context, boolean userVerified, boolean verified) {
        postConversionRate(mobileAppSession);
        Analytics.trackEvent(buildOrderPlacedMap("Place Order", mobileAppSession, getSystemTimeMillis, context, userVerified).build());
    }

    /**
     * The event name is the permission and the option joined by one space.
     */
    public static void postPermissionRequested(String emailPermission, String serviceMethodName, String option) {
        Analytics.trackEvent(new Builder("Permission Requested", emailPermission + " " + option, "Button", "Tap", "Pop up")
                .serviceMethod(serviceMethodName)
                .build());
    }

    /**
     * Posts a details page view by type, passing the converted product code. Unlike
     * getDetailsPageName, Wings map to "Wings Details" here, and GSalad and unmatched types post
     * nothing.
     */
    public static void postProductDetails(String type, String sourceCategory, String code, String productcodes) {
        final String productCode = AlseaUtils.Companion.variantcodeHalfandHalf(productcodes);
        if (StringUtil.equalsIgnoreCase("Pizza", type)) {
            if ( StringUtil.equals("S_PIZZA", code )) {
                Analytics.postSubMenuPageView("Pizza Builder Details", "/menu/pizza/builder/details", sourceCategory, type, code, productCode);
            } else {
                Analytics.postSubMenuPageView("Pizza Details", "/menu/pizza/details", sourceCategory, type, code, productCode);
            }
        } else if (StringUtil.equalsIgnoreCase("Pasta", type)) {
            Analytics.postSubMenuPageView("Pasta Details", "/menu/pastas/details", sourceCategory, type, code, productCode);
        } else if (StringUtil.equalsIgnoreCase("Drinks", type)) {
            Analytics.postSubMenuPageView("Drink Details", "/menu/drinks/details", sourceCategory, type, code, productCode);
        } else if (StringUtil.equalsIgnoreCase("Sides", type)) {
            Analytics.postSubMenuPageView("Side Details", "/menu/sides/details", sourceCategory, type, code, productCode);
        } else if (StringUtil.equalsIgnoreCase("Dessert", type)) {
            Analytics.postSubMenuPageView("Dessert Details", "/menu/desserts/details", sourceCategory, type, code, productCode);
        } else if (StringUtil.equalsIgnoreCase("Sandwich", type)) {
            Analytics.postSubMenuPageView("Sandwich Details", "/menu/sandwiches/details", sourceCategory, type, code, productCode);
        } else if (StringUtil.equalsIgnoreCase("Bread", type)) {
            Analytics.postSubMenuPageView("Bread Details", "/menu/breads/details", sourceCategory, type, code, productCode);
        } else if (StringUtil.equalsIgnoreCase("Wings", type)) {
            Analytics.postSubMenuPageView("Wings Details", "/menu/wings/details", sourceCategory, type, code, productCode);
        }
    }

    /**
     * Posts the category screen view by category code with case ignored; codes without a branch
     * post nothing.
     */
    public static void postScreenViews(Category category) {
        final String categoryCode = category.getCode();
        if (StringUtil.equalsIgnoreCase("Pizza", categoryCode)) {
            Analytics.postSubMenuProductPageView("Pizza", "/menu/pizza", "Specialty Pizzas");
        } else if (StringUtil.equalsIgnoreCase("Pasta", categoryCode)) {
            Analytics.postSubMenuProductPageView("Pastas", "/menu/pastas", "Penne Pastas");
        } else if (StringUtil.equalsIgnoreCase("Drinks", categoryCode)) {
            Analytics.postSubMenuProductPageView("Drinks", "/menu/drinks", "Refreshing Drinks");
        } else if (StringUtil.equalsIgnoreCase("Sides", categoryCode)) {
            Analytics.postSubMenuProductPageView("Sides", "/menu/sides", "Sides");
        } else if (StringUtil.equalsIgnoreCase("Dessert", categoryCode)) {
            Analytics.postSubMenuProductPageView("Desserts", "/menu/desserts", "Desserts");
        } else if (StringUtil.equalsIgnoreCase("Sandwich", categoryCode)) {
            Analytics.postSubMenuProductPageView("Sandwiches", "/menu/sandwiches", "Sandwiches");
        } else if (StringUtil.equalsIgnoreCase(WINGS, categoryCode)) {
            Analytics.postSubMenuProductPageView("Chicken", "/menu/chicken", "Chicken");
        } else if (StringUtil.equalsIgnoreCase("GSalad", categoryCode)) {
            Analytics.postSubMenuProductPageView("Salads", "/menu/salads", "Salads");
        } else if (StringUtil.equalsIgnoreCase("Hoagie", categoryCode)) {
            Analytics.postSubMenuProductPageView("Hoagies", "/menu/hoagies", "Hoagies");
        }  else if (StringUtil.equalsIgnoreCase(BREAD, categoryCode)) {
            Analytics.postSubMenuProductPageView("Breads", "/menu/breads", "Breads");
        }
    }

    /**
     * The list name may be null. The caller's bundle is stored under "items".
     */
    public static void postSelectItem(@Nullable String itemListName, @NotNull Bundle bundle) {
        Analytics.trackEvent(
                new Analytics.Builder().
                        productRelatedEvent("select_item").
                        custom("item_list_name",itemListName).
                        setBundle("items", bundle).
                        custom("login_status", CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged").
                        build()
        );

    }

    public static void postUpsellAddToOrderClicked(Coupon coupon, String subcategory) {
        Builder builder = new Builder(subcategory, "Yes, Add To Order", "Tap");
        builder.couponCode(coupon.getCode());
        Analytics.trackEvent(builder.build());
    }

    /**
     * Store id and coupon code are attached only for upsell type 3; other types send just the
     * page.
     */
    public static void postUpsellDisplayedCoupon(String couponCode, int analyticsUpsellType, String storeId) {
        Builder builder = new Builder(getUpsellPageName(analyticsUpsellType), "/cart/upsell");
        if (analyticsUpsellType == 3) {
            builder.storeId(storeId).couponCode(couponCode);
        }
        Analytics.trackPageView(builder.build());
    }

    /**
     * Same as the coupon version, but attaches the product SKU for type 3.
     */
    public static void postUpsellDisplayedProduct(String productCode, int upsellType, String storeId) {
        Builder builder = new Builder(getUpsellPageName(upsellType), "/cart/upsell");
        if (upsellType == 3) {
            builder.storeId(storeId).productSku(productCode);
        }
        Analytics.trackPageView(builder.build());
    }

    /**
     * Tracks acceptance of an upsell product. The status goes in as productLocation only for type
     * 1. The items bundle is built from a product line created from the upsell variant code.
     */
    public static void postUpsellProductSelected(MobileAppSession mobileAppSession, UpsellInfo upsellProduct, String status, int analyticsUpsellType) {
        Builder builder = new Builder(getUpsellPageName(analyticsUpsellType),
                "Yes, Add To Order",
                "Button",
                "Tap",
                "Pop up")
                .productName(upsellProduct.getName())
                .productSku(upsellProduct.getVariantCode())
                .productFamily(upsellProduct.getProductType());


        if (analyticsUpsellType == 1) {
            builder.productLocation(status);
        }
        builder.custom("items", AlseaAnalyticsUtils.Companion.getItemsBundle(mobileAppSession, new MenuHelper(mobileAppSession).createProductLineFromVariantCode(upsellProduct.getVariantCode())));
        Analytics.trackEvent(builder.build());
    }

    public static void postUseFutureTimeTap(String futureDateTime,
                                            String currentStoreTime,
                                            String storeId,
                                            String serviceMethod,
                                            String profileAddressType) {
        // Each array is indexed as [date, time], matching the space-separated "date time" form of
        // the inputs.
        String orderTime[];
        String currentStoreDateTime[];
        // Any non-blank input is split on " " and index 1 is read below, so it must hold a
        // space-separated date and time.
        if (StringUtil.isNotBlank(currentStoreTime)) {
            currentStoreDateTime = currentStoreTime.split(" ");
        } else { // store date and time are not available when currentStoreTime is blank
            currentStoreDateTime = new String[] {"Store date not available", "Store time not available"};
        }

        if (StringUtil.isBlank(futureDateTime)) {
            // Without a future time the order is "Now" on the store date, or on a placeholder date
            // when the store time is also blank.
            orderTime = new String[] {StringUtil.isNotBlank(currentStoreTime) ? currentStoreDateTime[0] : "Order date not available", "Now"};
        } else {
            orderTime = futureDateTime.split(" ");
        }
        Analytics.trackEvent(new Analytics.Builder("Order Timing", "Use Future Time", "Tap")
                .group("Future Order")
                .orderTime(orderTime[1])
                .orderDate(orderTime[0])
                .storeTime(currentStoreDateTime[1])
                .storeDate(currentStoreDateTime[0])
                .storeId(storeId)
                .serviceMethod(serviceMethod)
                .addressType(profileAddressType)
                .build());
    }

    /**
     * The whole payload comes from buildViewCartEvent.
     */
    public static void postViewCart(MobileAppSession mobileAppSession) {
        Analytics.trackEvent(buildViewCartEvent(mobileAppSession));
    }
}
