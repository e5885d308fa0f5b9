/*
 * Builds analytics payloads as string-keyed maps and posts them through AnalyticsManager, either
 * as events (type 0) or as page views (type 1). Each public track or post method picks a Builder
 * constructor that sets page, name, category, action and label, adds any extra fields, then calls
 * build and hands the map to trackEvent or trackPageView. Every Builder constructor first runs
 * initializeBuild, which reads the current app session to add shared context: device id, A/B test
 * names, service method, login status, store, cart products, totals and coupons. Static last-known
 * fields carry the products string and totals from one build to the next, so an unpriced cart
 * (total -1) still reports the last priced values.
 */
package com.bralenor.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bralenor.MobileAppSession;
import com.bralenor.android.sdk.data.retrofitdata.ResponseData;
import com.bralenor.config.RemoteConfiguration;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.order.OrderCoupon;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.factory.Factory;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.utils.alsea.AlseaAnalyticsUtilsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Analytics {
    /**
     * Value stored under the "purchase" key by setPurchaseEvent to mark a purchase payload.
     */
    private static final String PURCHASE_EVENT_FLAG = "1";
    /**
     * Last non-blank products string seen by initializeBuild. It is reused when the cart has
     * products but is unpriced, and reset to empty when a priced breakdown has an empty cart.
     * Because it is static, every builder shares it.
     */
    private static String productsStringLastKnownValue = "";
    /**
     * Last order total seen while the total was above -1. It is reported in place of a negative
     * total, and reset to 0.0 when the cart empties.
     */
    private static double orderGrandTotalLastKnownValue = 0.0;
    /**
     * Food-and-beverage amount saved together with orderGrandTotalLastKnownValue and reported with
     * it while the total is negative.
     */
    private static double foodAndBeverageAndDeliveryFeeLastKnownValue = 0.0;
    /**
     * Cached device id sent as x_dpz_d. getXDpzId fills it from the app manager whenever it finds
     * it empty; after that, every builder reuses it.
     */
    private static String mXDpzD;
    /**
     * Map key under which login status is written, by both initializeBuild and userStatus.
     */
    private static String mLoggedIn = "logged_in";

    /**
     * Private, so the class is used only through its static methods.
     */
    private Analytics() {
    }

    public static void trackHomeButtonEvent(final String pageName) {
        postGeneralEvent(pageName, "Home Button", "Button", "Tap", "None");

    }

    public static void trackError(final String pageName, final String errorMessage) {
        trackEvent(buildErrorEvent(pageName, errorMessage).build());
    }

    /**
     * Same error event, with the service method stored under the "group" key.
     */
    public static void trackError(final String pageName, final String errorMessage,
            String serviceMethod) {
        trackEvent(buildErrorEvent(pageName, errorMessage).group(serviceMethod).build());
    }

    /**
     * Shared by both trackError overloads. It returns an unbuilt Builder so the caller can add
     * fields such as group before build. The message becomes event_name, with category "Error",
     * action "None" and label "Pop up".
     */
    private static Builder buildErrorEvent(final String pageName,
            final String errorMessage) {
        Builder eventBuilder = new Builder(pageName, errorMessage, "Error", "None", "Pop up");
        return eventBuilder;
    }


    public static void trackBackButtonEvent(final String pageName) {
        postGeneralEvent(pageName, "Back Button", "Button", "Tap", "None");

    }

    /**
     * The order type fills both event_name and order_type. The three-argument constructor sets
     * category "Button" and action "Tap".
     */
    public static void postNewOrderEvent(final String pageName, final String orderType) {
        trackEvent(new Builder(pageName, orderType, "Tap").group("Order Settings").orderType(orderType).build());

    }

    /**
     * The second argument is written as store_id, replacing any store_id that initializeBuild took
     * from the session, because put overwrites the key. orderType becomes the event name.
     */
    public static void postStoreListEvent(String orderType, String subGroup) {
        trackEvent(new Builder("Store Details", orderType, "Tap").subgroup("Store Details").storeId(subGroup).build());
    }

    public static void postDeleteConfirmationEvent(String pageName) {
        postGeneralEvent(pageName, "Delete Confirmation", "Alert", "None", "Pop up");
    }

    /**
     * Page view, not event. productRelatedEvent "v" marks it as product-related, and the title
     * goes to product_name. subGroup is the page name and subMenu the page URL.
     */
    public static void postSubMenuPageView(String subGroup, String subMenu, String subMenuTitle) {
        trackPageView(new Builder(subGroup, subMenu).productRelatedEvent("v").productName(subMenuTitle).build());
    }

    /**
     * Fuller overload that also records item id, SKU and category, the category being stored under
     * category_code.
     */
    public static void postSubMenuPageView(String productPageName, String subGroup, String productName, String productCategory, String productItemId, String productSku) {
        trackPageView(new Builder(productPageName, subGroup).productRelatedEvent("v").productItemId(productItemId).productSku(productSku).productCategory(productCategory).productName(productName).build());
    }

    /**
     * Like the three-argument postSubMenuPageView, but the title is stored as sub_group rather
     * than product_name.
     */
    public static void postSubMenuProductPageView(String subGroup, String subMenu, String subgroupTitle) {
        trackPageView(new Builder(subGroup, subMenu).productRelatedEvent("v").subgroup(subgroupTitle).build());
    }


    /**
     * Chooses the event name by whether the address is new. Both use the button category and the
     * "Tap" action.
     */
    public static void postSaveAddressButtonClicked(String pageName, boolean isNewAddress) {
        if (isNewAddress) {
            postGeneralEvent(pageName, "Add New Address", "Tap");
        } else {
            postGeneralEvent(pageName, "Edit Address", "Tap");

        }
    }

    public static void postDeleteConfirmationButtonClicked(String pageName) {
        postGeneralEvent(pageName, "Delete", "Button", "Tap", "Pop up");
    }

    /**
     * A load event rather than a tap, with action and label "None".
     */
    public static void postLoyaltyEnrolledEvent(String pageName) {
        postGeneralEvent(pageName, "Enrolled in Loyalty", "Load", "None", "None");

    }

    /**
     * Page name is fixed to "Rate Our App", and the caller's label becomes the event name.
     */
    public static void postRateAppEvent(String label) {
        postGeneralEvent("Rate Our App", label, "Tap");
    }

    public static void postSaveButtonClicked(String pageName) {
        postGeneralEvent(pageName, "Save", "Tap");

    }

    /**
     * Alert event: the label argument is the event name, with category "Alert", action "None" and
     * label "Pop up".
     */
    public static void trackAlert(final String pageName, String label) {

        postGeneralEvent(pageName, label, "Alert", "None", "Pop up");

    }

    /** An alert whose event category, action and label the caller gives. */
    public static void trackAlert(final String pageName, String eventName, String eventCategory,
            String eventAction, String eventLabel) {
        postGeneralEvent(pageName, eventName, eventCategory, eventAction, eventLabel);
    }

    /** A fragment shown as a page of its own, at the page URL given. */
    public static void trackFragment(final String pageName, String pageUrl) {
        trackPageView(new Builder(pageName, pageUrl).build());
    }

    /** An alert that is its own page: the alert's name is both page and label. */
    public static void trackAlert(final String alertName) {
        trackAlert(alertName, alertName);
    }

    /**
     * Checkbox taps carry label "None", and the label argument is stored as the event name.
     */
    public static void trackCheckboxEvent(String pageName, String label) {

        postGeneralEvent(pageName, label, "Checkbox", "Tap", "None");
    }

    /**
     * Page fixed to "Cart", with the selected product as event name.
     */
    public static void trackCartEvent(final String productSelected) {
        postGeneralEvent("Cart", productSelected, "Tap");

    }

    /**
     * Button tap inside a pop-up, so the label is "Pop up".
     */
    public static void trackDialogButtonEvent(String pageName, String label) {
        postGeneralEvent(pageName, label, "Button", "Tap", "Pop up");
    }

    public static void trackProductSelected(String productSelectedPage, String productSelected) {

        postGeneralEvent(productSelectedPage, productSelected, "Tap");

    }

    /**
     * Only a "Sign Out" event adds the customer's email and the stored login method. For that
     * event the session's customer is cast to AuthorizedCustomer, so the session must still hold a
     * signed-in customer.
     */
    public static void trackProfileEvent(final String profileEvent, MobileAppSession session) {
        Builder builder = new Builder("Pizza Profile", profileEvent, "Tap");
        if (profileEvent.equals("Sign Out")) {
            AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(session);
            String loginMethod = PreferenceProvider.getPreferencesHelper().getLoginMethod();
            builder.email(customer.getEmail()).custom("login_method", loginMethod);
        }
        trackEvent(builder.build());

    }

    /** Call this before the session is cleared; a guest is tracked with the guest's details. */
    public static void trackSignOut(final String pageName, MobileAppSession session) {
        Customer customer = CustomerAgent.getCustomer(session);
        // The login method comes from stored preferences, not from the customer object.
        String loginMethod = PreferenceProvider.getPreferencesHelper().getLoginMethod();

        trackEvent(
                new Analytics.Builder(pageName, "Sign Out", "Load", "None", "None").userId(customer.getCustomerId()).email(customer.getEmail()).
                        custom("login_method", loginMethod).build());
    }

    // Tracks an event with full page, name, category, action and label data
    private static void postGeneralEvent(String pageName, String eventName, String eventCategory, String eventAction, String eventLabel) {
        trackEvent(new Builder(pageName, eventName, eventCategory, eventAction, eventLabel).build());
    }

    // Tracks a button event with the given action
    private static void postGeneralEvent(String pageName, String eventName, String eventAction) {
        trackEvent(new Builder(pageName, eventName, eventAction).build());
    }

    /**
     * Page views are posted as type 1 and trackEvent posts type 0; processors receive that number
     * in AnalyticsEvent.eventType.
     */
    public static void trackPageView(final Map<String, Object> eventData) {
        AnalyticsManager.getInstance().publishEvent(1, eventData);
    }

    public static void trackEvent(final Map<String, Object> eventData) {
        AnalyticsManager.getInstance().publishEvent(0, eventData);
    }

    /**
     * Fluent builder over one HashMap. Each setter puts a key and returns this, so a later call
     * for the same key replaces an earlier one, including the session-derived values
     * initializeBuild puts first.
     */
    public static final class Builder {
        /**
         * Replaced by a new HashMap in initializeBuild, so each Builder owns a separate payload.
         */
        private Map<String, Object> map;

        /**
         * Session defaults only. Used by events that set their own keys with custom or eventName.
         */
        public Builder() {
            initializeBuild();
        }

        /**
         * Page-name-only form; no event name or category is set.
         */
        public Builder(String pageName) {
            initializeBuild();
            map.put("page_name", pageName);
        }

        /**
         * Page-view form used by trackFragment and the submenu page views.
         */
        public Builder(String pageName, String pageUrl) {
            initializeBuild();
            map.put("page_name", pageName);
            map.put("page_url", pageUrl);
        }

        /**
         * Two overloads, so a String value and any Object value, such as a Boolean, can both be
         * put under an arbitrary key.
         */
        public Builder custom(@NonNull String key, @NonNull String value) {
            map.put(key, value);
            return this;
        }

        public Builder custom(String key, Object value) {
            map.put(key, value);
            return this;
        }

        /**
         * Full event form. initializeBuild never sets these five keys, so they sit beside the
         * session defaults.
         */
        public Builder(String pageName, String eventName, String eventCategory, String eventAction,
                String eventLabel) {
            initializeBuild();
            map.put("page_name", pageName);
            map.put("event_name", eventName);
            map.put("event_category", eventCategory);
            map.put("event_action", eventAction);
            map.put("event_label", eventLabel);
        }

        /**
         * Short form for button taps: event_category is always "Button" and the third argument is
         * written as event_action, not as the category. Callers in this file pass "Tap" here.
         */
        public Builder(String pageName, String eventName, String eventCategory) {
            initializeBuild();
            map.put("page_name", pageName);
            map.put("event_name", eventName);
            map.put("event_category", "Button");
            map.put("event_action", eventCategory);
        }

        /**
         * Runs at the start of every constructor and reads the current session from the app
         * manager each time. A payload therefore reflects the cart and order state at
         * construction, not at build.
         */
        private void initializeBuild() {
            map = new HashMap<String, Object>();
            map.put("site_id", "Domino's Android");
            String dpzId = getXDpzId();
            map.put("x_dpz_d", dpzId);
            // The A/B test and targeted-offer keys are added only once remote configuration
            // exists; before that the payload lacks them.
            if (Factory.remoteConfiguration != null) {
                map.put("ab_test", Factory.remoteConfiguration.getAllActiveABTestNames());
                map.put("targeted_offer_test_flag", Factory.remoteConfiguration.getAllTargetedOfferTestNames());
            }

            MobileAppSession session = Factory.INSTANCE.getAppManager().getSession();
            ServiceMethod serviceMethod = session.getOrderData().getServiceMethod();
            // A delivery order with a delivery hotspot is reported as HOTSPOT rather than
            // DELIVERY.
            if (session.getOrderData().getServiceMethod() == ServiceMethod.DELIVERY && session.getOrderData().getDeliveryHotspot() != null) {
                serviceMethod = ServiceMethod.HOTSPOT;
            }
            // The first of the method's names is reported; with no service method the value is an
            // empty string.
            map.put("my_srv_methd", serviceMethod != null ? serviceMethod.getNames()[0] : "");
            map.put(getLoggedInKey(), AnalyticsUtil.getLoggedInStatus(session));
            // store_id is added only when the session yields a non-blank store id.
            if (StringUtil.isNotBlank(AnalyticsUtil.getStoreId(session)))
                storeId(AnalyticsUtil.getStoreId(session));
            // Three cases. A non-blank products string is sent and remembered. A blank one is
            // replaced by the remembered string only while the cart has products and the total is
            // exactly -1. Otherwise &&products is left out.
            String products = AnalyticsUtil.getProductsString(session);
            if (StringUtil.isNotBlank(products)) {
                productsArray(products);
                setProductsStringLastKnownValue(products);
            } else if (StringUtil.isNotBlank(getProductsStringLastKnownValue()) && session.getOrderData().getAmountsBreakdown() != null && session.getOrderData().getAmountsBreakdown().getTotal() == -1 && session.getOrderProducts() != null && !session.getOrderProducts().isEmpty())
                // A total of -1 means it is not priced yet, so reuse the last known products
                productsArray(getProductsStringLastKnownValue());
            // Totals are written only when the order has an amounts breakdown. Without one,
            // neither total key is present and the remembered values are untouched.
            if (session.getOrderData().getAmountsBreakdown() != null) {

                // Example: total 25.5 with food and beverage 20 gives "25.50" and "20.00" and
                // remembers both. A later build with total -1 still sends "25.50" and "20.00".
                // Locale.US keeps the decimal separator a dot.
                if (session.getOrderProducts() != null && !session.getOrderProducts().isEmpty()) {
                    orderGrandTotal(String.format(Locale.US, "%.2f", session.getOrderData().getAmountsBreakdown().getTotal() < 0 ? getOrderGrandTotalLastKnownValue() : session.getOrderData().getAmountsBreakdown().getTotal()));
                    foodAndBeverageAndDeliveryFee(String.format(Locale.US, "%.2f", session.getOrderData().getAmountsBreakdown().getTotal() < 0 ? getFoodAndBeverageAndDeliveryFeeLastKnownValue() : session.getOrderData().getAmountsBreakdown().getFoodAndBeverage()));

                    // Only a total above -1 is remembered, so a -1 total never overwrites the last
                    // real amounts.
                    if (session.getOrderData().getAmountsBreakdown().getTotal() > -1) {
                        setOrderGrandTotalLastKnownValue(session.getOrderData().getAmountsBreakdown().getTotal());
                        setFoodAndBeverageAndDeliveryFeeLastKnownValue(session.getOrderData().getAmountsBreakdown().getFoodAndBeverage());
                    }
                } else {
                    setProductsStringLastKnownValue("");
                    setOrderGrandTotalLastKnownValue(0.0);
                    setFoodAndBeverageAndDeliveryFeeLastKnownValue(0.0);
                    orderGrandTotal("0.0");
                    foodAndBeverageAndDeliveryFee("0.0");

                }
            }

            // Each coupon code is followed by a comma, so codes A and B give "A,B,". With no
            // coupons, coupon_code is omitted.
            List<OrderCoupon> coupons = session.getOrderCoupons();
            if (coupons != null && !coupons.isEmpty()) {
                StringBuilder couponCode = new StringBuilder();
                for (OrderCoupon entry : coupons) {
                    couponCode.append(entry.getCouponCode()).append(",");
                }
                couponCode(couponCode.toString());
            }
        }

        @SuppressWarnings("deprecation")
        private static String getXDpzId() {
            if (StringUtil.isEmpty(getAndroidId2())) {
                setAndroidId(Factory.INSTANCE.getAppManager().getAndroidId());
            }
            return getAndroidId2();
        }

        public Builder addressType(String address_type) {
            map.put("address_type", address_type);
            return this;
        }

        public Builder adometryTag(String adometry_tag) {
            map.put("adometry_tag", adometry_tag);
            return this;
        }

        /**
         * Returns the live map, so setters called after build still change the map already handed
         * out.
         */
        public Map<String, Object> build() {
            return map;
        }

        public Builder cashPaymentAmount(String cash_payment_amount) {
            map.put("cash_payment_amount", cash_payment_amount);
            return this;
        }

        public Builder cookingInstructions(String cooking_instructions) {
            map.put("cooking_instructions", cooking_instructions);
            return this;
        }

        public Builder couponCode(String coupon_code) {
            map.put("coupon_code", coupon_code);
            return this;
        }

        /** The dinner-bell role of the customer ("Member" or the group's owner). */
        public Builder dinnerBellCustomer(String dinner_bell_customer) {
            map.put("dinner_bell_customer", dinner_bell_customer);
            return this;
        }

        public Builder creditCardPaymentAmount(String credit_card_payment_amount) {
            map.put("credit_card_payment_amount", credit_card_payment_amount);
            return this;
        }

        public Builder customerLatitude(String customer_latitude) {
            map.put("customer_latitude", customer_latitude);
            return this;
        }

        public Builder customerLongitude(String customer_longitude) {
            map.put("customer_longitude", customer_longitude);
            return this;
        }

        public Builder deeplink(String deeplink) {
            map.put("deeplink", deeplink);
            return this;
        }

        public Builder deeplinkType(String deeplink_type) {
            map.put("deeplink_type", deeplink_type);
            return this;
        }

        public Builder email(String email) {
            map.put("e_address", email);
            return this;
        }

        public Builder emailOptIn(boolean email_opt_in) {
            map.put("email_opt_in", email_opt_in);
            return this;
        }

        /**
         * The hotspot flag selects the key: hotspot_est_del_time_high when a hotspot is selected,
         * est_service_time_high otherwise.
         */
        public Builder estimatedDeliveryTimeHigh(String est_service_time_high, boolean isHotspotSelected) {
            map.put(isHotspotSelected ? "hotspot_est_del_time_high" : "est_service_time_high", est_service_time_high);
            return this;
        }

        /**
         * Same key choice as estimatedDeliveryTimeHigh, for the low estimate.
         */
        public Builder estimatedDeliveryTimeLow(String est_service_time_low, boolean isHotspotSelected) {
            map.put(isHotspotSelected ? "hotspot_est_del_time_low" : "est_service_time_low", est_service_time_low);
            return this;
        }

        public Builder eventAction(String event_action) {
            map.put("event_action", event_action);
            return this;
        }

        public Builder eventCategory(String event_category) {
            map.put("event_category", event_category);
            return this;
        }

        public Builder eventLabel(String event_label) {
            map.put("event_label", event_label);
            return this;
        }

        public Builder eventName(String event_name) {
            map.put("event_name", event_name);
            return this;
        }

        /**
         * Written under food_and_beverage, the same key initializeBuild fills from the session, so
         * calling this replaces that value.
         */
        public Builder foodAndBeverageAndDeliveryFee(String food_and_beverage) {
            map.put("food_and_beverage", food_and_beverage);
            return this;
        }

        public Builder gclid(String gclid) {
            map.put("gclid", gclid);
            return this;
        }

        public Builder giftCardPaymentAmount(String gift_card_payment_amount) {
            map.put("gift_card_payment_amount", gift_card_payment_amount);
            return this;
        }

        public Builder group(String group) {
            map.put("group", group);
            return this;
        }

        public Builder hasEasyOrder(String has_easy_order) {
            map.put("has_easy_order", has_easy_order);
            return this;
        }

        public Builder hasLoyalty(String has_loyalty) {
            map.put("has_loyalty", has_loyalty);
            return this;
        }

        public Builder hasRecentOrder(String has_recent_order) {
            map.put("has_recent_order", has_recent_order);
            return this;
        }

        public Builder hotspotDistance(String hotspot_distance) {
            map.put("hotspot_distance", hotspot_distance);
            return this;
        }

        /**
         * Package-private. A null response leaves the map unchanged, and a response without extra
         * only sets cst_tokenize_flag to false. Otherwise it adds code, gateway and flag true,
         * with the time converted from milliseconds to seconds, so 1500 becomes 1.5.
         */
        Builder setCSTData(ResponseData cstData) {
            if (cstData == null) return this;
            if (cstData.getExtra() == null) {
                map.put("cst_tokenize_flag", false);
                return this;
            }
            map.put("cst_response_code", cstData.getResponseCode());
            map.put("cst_repsonse_time", cstData.getResponseTimeInMilliSec() / 1000.0);
            map.put("cst_gateway", cstData.getExtra());
            map.put("cst_tokenize_flag", true);
            return this;
        }

        public Builder hotspotDriveTime(String hotspot_drive_time) {
            map.put("hotspot_drive_time", hotspot_drive_time);
            return this;
        }

        public Builder hotspotId(String hotspot_id) {
            map.put("hotspot_id", hotspot_id);
            return this;
        }

        public Builder hotspotWalkTime(String hotspot_walk_time) {
            map.put("hotspot_walk_time", hotspot_walk_time);
            return this;
        }

        public Builder isEasyOrder(String is_easy_order) {
            map.put("is_easy_order", is_easy_order);
            return this;
        }

        public Builder isFutureOrder(String is_future_order) {
            map.put("is_future_order", is_future_order);
            return this;
        }

        public Builder limitAdTracking(String limit_ad_tracking) {
            map.put("limit_ad_tracking", limit_ad_tracking);
            return this;
        }

        public Builder localTimestamp(String timestamp_local) {
            map.put("timestamp_local", timestamp_local);
            return this;
        }

        /**
         * Stored as an Integer, unlike most fields here, which are strings.
         */
        public Builder loyaltyPoints(int loyalty_points) {
            map.put("loyalty_points", loyalty_points);
            return this;
        }

        public Builder loyaltyPointsRedeemed(int loyalty_points_redeemed) {
            map.put("loyalty_points_redeemed", loyalty_points_redeemed);
            return this;
        }

        public Builder numberOfResults(String number_of_results) {
            map.put("number_of_results", number_of_results);
            return this;
        }

        public Builder onSiteSearch(String on_site_search) {
            map.put("on_site_search", on_site_search);
            return this;
        }

        public Builder orderDate(String order_date) {
            map.put("order_date", order_date);
            return this;
        }

        public Builder orderDiscount(String order_discount) {
            map.put("order_discount", order_discount);
            return this;
        }

        /**
         * Replaces the order_grand_total that initializeBuild derived from the session.
         */
        public Builder orderGrandTotal(String order_grand_total) {
            map.put("order_grand_total", order_grand_total);
            return this;
        }

        public Builder orderId(String order_id) {
            map.put("order_id", order_id);
            return this;
        }

        public Builder orderSubtotal(String order_subtotal) {
            map.put("order_subtotal", order_subtotal);
            return this;
        }

        public Builder orderTime(String order_time) {
            map.put("order_time", order_time);
            return this;
        }

        public Builder orderTiming(String order_timing) {
            map.put("order_timing", order_timing);
            return this;
        }

        public Builder orderType(String order_type) {
            map.put("order_type", order_type);
            return this;
        }

        public Builder originalOrderId(String original_order_id) {
            map.put("original_order_id", original_order_id);
            return this;
        }

        public Builder pageLoadTime(String page_load_time) {
            map.put("page_load_time", page_load_time);
            return this;
        }

        public Builder pageName(String page_name) {
            map.put("page_name", page_name);
            return this;
        }

        public Builder pageUrl(String page_url) {
            map.put("page_url", page_url);
            return this;
        }

        public Builder phone(String phone) {
            map.put("phone", phone);
            return this;
        }

        public Builder phoneNumber(String p_number) {
            map.put("p_number", p_number);
            return this;
        }

        public Builder placeOrderCallDuration(String place_order_call_time) {
            map.put("place_order_call_time", place_order_call_time);
            return this;
        }

        public Builder productCategory(String category_code) {
            map.put("category_code", category_code);
            return this;
        }

        public Builder productCode(String product_code) {
            map.put("product_code", product_code);
            return this;
        }

        public Builder productFamily(String product_family) {
            map.put("product_family", product_family);
            return this;
        }

        public Builder productFamilySku(String product_family_sku_id) {
            map.put("product_family_sku_id", product_family_sku_id);
            return this;
        }

        public Builder productItemId(String item_id) {
            map.put("item_id", item_id);
            return this;
        }

        public Builder productItemListName(String item_list_name) {
            map.put("item_list_name", item_list_name);
            return this;
        }

        public Builder productLocation(String product_location) {
            map.put("product_location", product_location);
            return this;
        }


        public Builder productName(String product_name) {
            map.put("product_name", product_name);
            return this;
        }

        public Builder productPrice(String price) {
            map.put("price", price);
            return this;
        }

        public Builder productQuantity(String units) {
            map.put("units", units);
            return this;
        }

        public Builder productRelatedEvent(String product_related_event) {
            map.put("product_related_event", product_related_event);
            return this;
        }

        public Builder productSalt(String product_salt) {
            map.put("product_salt", product_salt);
            return this;
        }

        public Builder productSku(String sku_id) {
            map.put("sku_id", sku_id);
            return this;
        }

        /**
         * Stored under the key "&&products", which initializeBuild also fills from the session's
         * products string.
         */
        public Builder productsArray(String products) {
            map.put("&&products", products);
            return this;
        }

        public Builder pulseOrderId(String pulse_order_id) {
            map.put("pulse_order_id", pulse_order_id);
            return this;
        }

        public Builder purchaseId(String purchaseid) {
            map.put("purchaseid", purchaseid);
            return this;
        }

        public Builder saveEasyOrder(String save_as_easy_order) {
            map.put("save_as_easy_order", save_as_easy_order);
            return this;
        }

        public Builder scanTime(String scan_time) {
            map.put("scan_time", scan_time);
            return this;
        }

        /**
         * Overrides the session-derived my_srv_methd, including its hotspot mapping.
         */
        public Builder serviceMethod(String my_srv_methd) {
            map.put("my_srv_methd", my_srv_methd);
            return this;
        }

        /**
         * Puts an Android Bundle as a value, so payloads may hold nested bundles besides strings
         * and numbers.
         */
        public Builder setBundle(String key, android.os.Bundle value) {
            map.put(key, value);
            return this;
        }

        /**
         * Writes the same item_list_name key as productItemListName.
         */
        public Builder setItemListName(String item_list_name) {
            map.put("item_list_name", item_list_name);
            return this;
        }

        public Builder setPurchaseEvent() {
            map.put("purchase", PURCHASE_EVENT_FLAG);
            return this;
        }

        public Builder setShipping(String shipping) {
            map.put("shipping_fee", shipping);
            return this;
        }

        /**
         * The size list is written under item_variant.
         */
        public Builder setSizeList(String size_list) {
            map.put("item_variant", size_list);
            return this;
        }

        public Builder setTransactionId(String transaction_id) {
            map.put("transaction_id", transaction_id);
            return this;
        }

        public Builder storeDate(String store_date) {
            map.put("store_date", store_date);
            return this;
        }

        /**
         * Replaces the session store id that initializeBuild may have put.
         */
        public Builder storeId(String store_id) {
            map.put("store_id", store_id);
            return this;
        }

        public Builder storeTime(String store_time) {
            map.put("store_time", store_time);
            return this;
        }

        public Builder subgroup(String subgroup) {
            map.put("sub_group", subgroup);
            return this;
        }

        /**
         * tax is stored as a Double; tipAmount stores the given Double, which may be null.
         */
        public Builder tax(double tax) {
            map.put("tax", tax);
            return this;
        }

        public Builder tipAmount(Double tip) {
            map.put("tip", tip);
            return this;
        }

        public Builder userId(String user_id) {
            map.put("user_id", user_id);
            return this;
        }

        /**
         * Writes under the same logged_in key that initializeBuild fills from the session,
         * replacing that status.
         */
        public Builder userStatus(String status) {
            map.put(getLoggedInKey(), status);
            return this;
        }

        public Builder utmAgy(String agy) {
            map.put("utm_agy", agy);
            return this;
        }

        public Builder utmCampaign(String utm_campaign) {
            map.put("utm_campaign", utm_campaign);
            return this;
        }

        public Builder utmContent(String utm_content) {
            map.put("utm_content", utm_content);
            return this;
        }

        public Builder utmMedium(String utm_medium) {
            map.put("utm_medium", utm_medium);
            return this;
        }

        public Builder utmSource(String utm_source) {
            map.put("utm_source", utm_source);
            return this;
        }

        public Builder utmTerm(String utm_term) {
            map.put("utm_term", utm_term);
            return this;
        }

        public Builder visibleHotspotCount(String hotspot_visible_count) {
            map.put("hotspot_visible_count", hotspot_visible_count);
            return this;
        }
    }

    /**
     * The session's customer is cast to AuthorizedCustomer, so it must already be signed in. Adds
     * id, email, phone and the login method used.
     */
    public static void trackLoginSuccess(MobileAppSession session, String loginMethod) {
        AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(session);

        trackEvent(
                new Analytics.Builder("Login", "User Logged In", "Load", "None", "None")
                        .userId(customer.getCustomerId())
                        .email(customer.getEmail())
                        .phone(customer.getPhone())
                        .custom("login_method", loginMethod)
                        .build());
    }

    /**
     * Failure variant with category "Error". No customer is read, only the method and the error
     * text.
     */
    public static void trackLoginFailure(String loginMethod, String loginError) {
        trackEvent(
                new Analytics.Builder("Login", "User Logged In Failure", "Error", "None", "None")
                        .custom("login_method", loginMethod)
                        .custom("error", loginError)
                        .build());
    }

    /**
     * Like trackLoginSuccess without the phone, for a newly created account.
     */
    public static void trackCreateProfileSuccess(MobileAppSession session, String loginMethod) {
        AuthorizedCustomer customer = (AuthorizedCustomer) CustomerAgent.getCustomer(session);

        trackEvent(
                new Analytics.Builder("Create Profile", "Account Created", "Load", "None", "None")
                        .email(customer.getEmail())
                        .userId(customer.getCustomerId())
                        .custom("login_method", loginMethod)
                        .build());
    }

    public static void trackCreateProfileFailure(String loginMethod, String loginError) {
        trackEvent(
                new Analytics.Builder("Create Profile", "Account Created Failure", "Error", "None", "None")
                        .custom("login_method", loginMethod)
                        .custom("error", loginError)
                        .build());
    }

    /**
     * Built on the no-argument Builder, so no page name or event category is set. isDeliveryZone
     * goes in as a Boolean object, and login_status comes from AlseaAnalyticsUtilsKt.
     */
    public static void trackSearchAddressEvent(Boolean isDeliveryZone, String searchedAddress) {
        trackEvent(new Analytics.Builder()
                .custom("event_name", "delivery_zone")
                .custom("login_status", AlseaAnalyticsUtilsKt.getLoginMethod())
                .custom("search_addr", searchedAddress)
                .custom("delivery_zone", isDeliveryZone)
                .build()
        );
    }

    public static void trackDeliveryAddressChangeEvent(Boolean isSavedAddress) {

        // The Boolean is unboxed here, so a null argument throws NullPointerException. true maps
        // to "yes" and false to "no".
        String savedAddress = isSavedAddress ? "yes" : "no";
        trackEvent(new Analytics.Builder()
                .custom("event_name", "delivery_addr_change")
                .custom("login_status", AlseaAnalyticsUtilsKt.getLoginMethod())
                .custom("saved_address", savedAddress)
                .build()
        );
    }

    /**
     * Only event_name and login_method on top of the session defaults; no page name.
     */
    public static void trackSingUpInitiated(String loginMethod) {
        trackEvent(
                new Analytics.Builder()
                        .eventName("signup_initiated")
                        .custom("login_method", loginMethod)
                        .build());
    }


    static void setAndroidId(String androidId2) {
        Analytics.mXDpzD = androidId2;
    }

    /**
     * Package-private accessors for the static cache fields; within this file initializeBuild and
     * getXDpzId use them.
     */
    static String getProductsStringLastKnownValue() {
        return productsStringLastKnownValue;
    }

    static void setProductsStringLastKnownValue(String productsStringLastKnownValue) {
        Analytics.productsStringLastKnownValue = productsStringLastKnownValue;
    }

    static double getOrderGrandTotalLastKnownValue() {
        return orderGrandTotalLastKnownValue;
    }

    static double getFoodAndBeverageAndDeliveryFeeLastKnownValue() {
        return foodAndBeverageAndDeliveryFeeLastKnownValue;
    }

    static void setFoodAndBeverageAndDeliveryFeeLastKnownValue(double foodAndBeverageAndDeliveryFeeLastKnownValue) {
        Analytics.foodAndBeverageAndDeliveryFeeLastKnownValue = foodAndBeverageAndDeliveryFeeLastKnownValue;
    }

    static void setOrderGrandTotalLastKnownValue(double orderGrandTotalLastKnownValue) {
        Analytics.orderGrandTotalLastKnownValue = orderGrandTotalLastKnownValue;
    }

    static String getAndroidId2() {
        return mXDpzD;
    }

    static String getLoggedInKey() {
        return mLoggedIn;
    }
}
