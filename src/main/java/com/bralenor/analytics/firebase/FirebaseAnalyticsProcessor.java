/*
 * Routes app analytics events to Firebase Analytics, the Facebook app events logger and the
 * Segment processor. processEvent reads event_name, page_name and event_label from the event's
 * data map and walks an ordered chain of predicates. The first predicate that matches picks a
 * track method, which builds or reuses a Bundle and logs it to one or more of those backends. Some
 * track methods forward a Bundle the caller placed under "bundle", others assemble one from
 * individual keys, and several strip email, phone or item keys from the copy sent to one backend.
 * setup initializes the Facebook SDK and registers this instance with AnalyticsManager so events
 * reach processEvent.
 */
package com.bralenor.analytics.firebase;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bralenor.FlavorConsts;
import com.bralenor.analytics.AnalyticsEvent;
import com.bralenor.analytics.AnalyticsManager;
import com.bralenor.analytics.AnalyticsProcessor;
import com.bralenor.analytics.segment.SegmentAnalyticsProcessor;
import com.bralenor.ecommerce.order.models.order.ServiceMethod;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.CustomerUtil;
import com.bralenor.utils.alsea.AlseaAnalyticsUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.facebook.FacebookSdk;

import com.facebook.appevents.AppEventsLogger;

import java.util.Objects;

public class FirebaseAnalyticsProcessor extends AnalyticsProcessor
{
    /**
     * Firebase client obtained from the constructor's Context and shared by every track method.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Facebook logger created in the constructor; only some track methods send to it, mostly the
     * address, store, coupon, promotion and view_item events.
     */
    private AppEventsLogger mFacebookAnalytics;
    /**
     * Set to this by the constructor and handed to AnalyticsManager.register in setup.
     */
    private FirebaseAnalyticsProcessor mFirebaseAnalyticsProcessor;
    /**
     * These constants serve as outgoing event names, bundle keys, or keys read from event data.
     * Some play two roles: ADD_METHOD is read from event data in trackAddCouponManually and
     * written back into it by trackAddToCart.
     */
    private static final String ADD_ADDRESS_EVENT = "add_address";
    private static final String ADD_LOCATION = "add_location";
    private static final String ADD_METHOD = "add_method";
    private static final String ADD_COUPON_EVENT = "add_coupon";
    private static final String CARRYOUT = "Carryout";
    private static final String CLICK_ORDER_TYPE_EVENT = "click_order_type";
    private static final String DATA_PARM_PRODUCT_RELATED_EVENT = "product_related_event";
    private static final String DATA_PARM_EVENT_DATA_SUB_GROUP = "sub_group";
    /**
     * DELIVERY and CARRYOUT are the display values that replace ServiceMethod enum names in
     * trackEcommerce and trackSetStore.
     */
    private static final String DELIVERY = "Delivery";
    private static final String DELIVERY_TYPE = "delivery_type";
    private static final String EDIT_ADDRESS_EVENT = "edit_address";
    private static final String EVENT_DATA_GROUP = "group";
    private static final String FORGOT_PASSWORD_EVENT = "forgot_password";
    private static final String LOCATION_SEARCH_EVENT = "location_search";
    private static final String LOYALTY_SIGNUP_EVENT = "loyalty_signup";
    /**
     * Compared with the order_timing value in isSetStore, so only immediate orders count on the
     * order settings screen.
     */
    private static final String NOW = "NOW";
    private static final String ORDER_TIMING = "order_timing";
    private static final String PARM_SVC_METHOD = "svc_method";
    private static final String PARM_STORE_SET = "store_set";
    private static final String PARM_REGISTRATION_TYPE = "registration_type";
    private static final String VALUE_REGISTRATION_TYPE_LOYALTY = "Loyalty";
    private static final String REMOVE_ADDRESS_EVENT = "remove_address";
    private static final String REORDER_EVENT = "reorder";
    private static final String PARM_REORDER_EVENT_TYPE = "event_type";
    private static final String REORDER_EVENT_TYPE_PREVIOUS_ORDER = "previous_order";
    private static final String REORDER_EVENT_TYPE_EASY_ORDER = "easy_order";
    private static final String SET_STORE_EVENT = "set_store";
    private static final String LOGIN_STATUS = "login_status";



    /**
     * Name-based begin_checkout match, checked near the end of processEvent, after the page-based
     * overload below.
     */
    private boolean isBeginCheckout(String eventAction) {
        return Objects.equals(eventAction, "begin_checkout");
    }

    /**
     * Detects checkout by page rather than by event name: page_url must be "/checkout" and the
     * page name "Checkout". processEvent checks this before the name-based overload, so an event
     * passing both goes to trackBeginCheckout from here.
     */
    private boolean isBeginCheckout(AnalyticsEvent event, String pageName) {
        String pageUrl = (String) event.eventData.get("page_url");
        return StringUtil.equals(pageUrl, "/checkout") && StringUtil.equals(pageName, "Checkout");
    }

    /**
     * Creates both backend clients from the given context; setup must still be called to register
     * the processor.
     */
    public FirebaseAnalyticsProcessor(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        AppEventsLogger.Companion factory = AppEventsLogger.Companion;
        mFacebookAnalytics = AppEventsLogger.newLogger(context);
        mFirebaseAnalyticsProcessor = this ;
    }

    /**
     * Works on a copy, so trackViewCart can still pass the untouched original, with email and
     * phone, to Segment.
     */
    private Bundle copyBundleWithoutPhoneAndEmail(Bundle originalBundle) {
        Bundle newBundle = new Bundle();

        newBundle.putAll(originalBundle);

        newBundle.remove("email");
        newBundle.remove("phone_number");
        newBundle.remove("phone_country_code");

        return newBundle;
    }

    /**
     * Used with the event_name value as label, so an "Add New Address" action on "Address Details"
     * counts as adding an address.
     */
    private boolean isAddAddress(String label, String pageName) {
        return StringUtil.equals(label, "Add New Address") && StringUtil.equals(pageName, "Address Details");
    }

    private boolean isAddCoupon(String eventAction) {
        return Objects.equals(eventAction, "add_coupon");
    }

    /**
     * Same match as isAddCoupon; processEvent tells them apart by whether the event carries a
     * prebuilt "bundle".
     */
    private boolean isAddCouponManually(String eventAction) {
        return StringUtil.equals(eventAction, ADD_COUPON_EVENT);
    }


    private boolean isAddPaymentInfo(String eventAction) {
        return Objects.equals(eventAction, "add_payment_info");
    }

    private boolean isAddShippingInfo(String eventAction) {
        return Objects.equals(eventAction, "add_shipping_info");
    }

    /**
     * Needs both the "Product Added" name and a non-null product_related_event entry, which
     * trackAddToCart then uses to choose the add method.
     */
    private boolean isAddToCart(String eventAction, AnalyticsEvent event) {
        return StringUtil.equals(eventAction, "Product Added") && event.eventData.get(DATA_PARM_PRODUCT_RELATED_EVENT) != null;
    }

    private boolean isAppInstalled(String eventAction) {
        return Objects.equals(eventAction, "app_installed");
    }

    private boolean isAppOpened(String eventAction) {
        return Objects.equals(eventAction, "app_opened");
    }

    private boolean isClickOrderType(String eventAction) {
        return StringUtil.equals(eventAction, CLICK_ORDER_TYPE_EVENT);
    }

    /**
     * Only this predicate receives the real event_label; a deletion counts only when confirmed
     * from the "Pop up" on "Address Details".
     */
    private boolean isDeleteAddress(String eventAction, String pageName, String eventLabel) {
        return StringUtil.equals(eventAction, "Delete") && StringUtil.equals(pageName, "Address Details") && StringUtil.equals(eventLabel, "Pop up");
    }

    private boolean isDeliveryAddressChange(String eventAction) {
        return Objects.equals(eventAction, "delivery_addr_change");
    }

    /**
     * A "Place Order" action is treated as a completed purchase and sent to trackEcommerce.
     */
    private boolean isEcommerce(String eventAction) {
        return StringUtil.equals(eventAction, "Place Order");
    }

    private boolean isEditAddress(String eventAction, String pageName) {
        return StringUtil.equals(eventAction, "Edit Address") && StringUtil.equals(pageName, "Address Details");
    }

    private boolean isForgotPassword(String eventLabel) {
        return StringUtil.equals(eventLabel, "Request Password Change");
    }

    /**
     * The label argument is the event_name value in processEvent, so the name must be "Yes" on the
     * "Cart" page with group "Inline Upsell".
     */
    private boolean isInlineUpsell(String eventLabel, String pageName, AnalyticsEvent event) {
        return StringUtil.equals((String)event.eventData.get(EVENT_DATA_GROUP), "Inline Upsell")
                && StringUtil.equals(eventLabel, "Yes") && StringUtil.equals(pageName, "Cart");
    }

    private boolean isLocationSearch(String eventAction) {
        return StringUtil.equals(eventAction, "Search Results");
    }

    private boolean isLoginFailure(String eventLabel) {
        return StringUtil.equals(eventLabel, "User Logged In Failure");
    }

    /**
     * Reads event_name from the data map itself instead of taking a string argument.
     */
    private boolean isLoyaltyRegistration(AnalyticsEvent event) {
        String eventLabel = (String)event.eventData.get("event_name");
        return StringUtil.equals(eventLabel, "Enrolled in Loyalty");
    }

    /**
     * String.valueOf turns a missing product_related_event into the text "null", so a missing key
     * yields false instead of an exception.
     */
    private boolean isNewViewItemList(AnalyticsEvent event) {
        String eventAction = String.valueOf(event.eventData.get(DATA_PARM_PRODUCT_RELATED_EVENT));
        return Objects.equals(eventAction, "view_item_list");
    }

    private boolean isRemoveFromCart(String eventAction) {
        return StringUtil.equals(eventAction, "Product Removed");
    }

    /**
     * Both labels route to trackReorder, which tells them apart to choose the reorder type.
     */
    private boolean isReorder(String eventLabel) {
        return StringUtil.equals(eventLabel, "Reorder") || StringUtil.equals(eventLabel, "Reorder Now");
    }

    private boolean isSearchAddressEvent(String eventAction) {
        return Objects.equals(eventAction, "delivery_zone");
    }

    /**
     * Like isNewViewItemList, a missing key becomes "null" and does not match.
     */
    private boolean isSelectItem(AnalyticsEvent event) {
        String eventAction = String.valueOf(event.eventData.get(DATA_PARM_PRODUCT_RELATED_EVENT));
        return Objects.equals(eventAction, "select_item");
    }

    private boolean isSelectPromotion(String eventAction) {
        return StringUtil.equals(eventAction, "select_promotion");
    }

    private boolean isSetStore(AnalyticsEvent event, String eventAction, String pageName) {

        /**
         * Fired on 2 scenarios
         * 1- On "Continue" on the order settings screen with "NOW" timing
         * 2- On the order timing screen -> "Use Future Time"
         */

            if(StringUtil.equals(eventAction, "Continue")
                    && StringUtil.equals(pageName, "Your Order Settings")
                    && StringUtil.equals(NOW, (String) event.eventData.get(ORDER_TIMING) ) )
                return true ;

            if(StringUtil.equals(eventAction, "Use Future Time") && pageName.equals("Order Timing") )
                return true ;

            return false ;

    }

    /**
     * The null check comes first so a missing event name returns false instead of throwing.
     */
    private boolean isSignOut(String eventLabel) {
        return  eventLabel!=null && (eventLabel.equals("Sign Out"));
    }

    private boolean isSignUpInitiated(String eventLabel) {
        return StringUtil.equals(eventLabel, "signup_initiated");
    }

    private boolean isSignupFailure(String eventAction) {
        return StringUtil.equals(eventAction, "Account Created Failure");
    }

    private boolean isSignupSuccess(String eventAction) {
        return StringUtil.equals(eventAction, "Account Created");
    }

    /**
     * A match is sent to trackAddToCart, which maps the "Upsell" product_related_event to the add
     * method "upsell".
     */
    private boolean isUpsell(String eventLabel, AnalyticsEvent event) {
        return StringUtil.equals(eventLabel, "Yes, Add To Order")
                && StringUtil.equals((String)event.eventData.get(DATA_PARM_PRODUCT_RELATED_EVENT), "Upsell");
    }


    private boolean isViewCart(String eventAction) {
        return Objects.equals(eventAction, "view_cart");
    }

    /**
     * A view_item needs the literal product_related_event value tested here, no sub_group, and a
     * non-empty item_id.
     */
    private boolean isViewItem(AnalyticsEvent event) {
        return StringUtil.equals((String) event.eventData.get(DATA_PARM_PRODUCT_RELATED_EVENT), "v")
                && StringUtil.isEmpty((String)event.eventData.get(DATA_PARM_EVENT_DATA_SUB_GROUP))
                && StringUtil.isNotEmpty((String)event.eventData.get("item_id"));
    }

    private boolean isViewPromotion(String eventAction) {
        return StringUtil.equals(eventAction, "view_promotion");
    }

    private boolean isViewSearchResultsTracker(String eventLabel, String pageName) {
        return StringUtil.equals(pageName, "Pizza Tracker Search") && StringUtil.equals(eventLabel, "Track Order");
    }

    /**
     * Copies before removing, so the caller's bundle keeps every key; names missing from the
     * bundle are ignored by Bundle.remove.
     */
    private Bundle removeElementsOfBundle(Bundle originalBundle, String[] elementsToRemove) {
        Bundle newBundle = new Bundle();
        newBundle.putAll(originalBundle);

        for (String parament: elementsToRemove) {
            newBundle.remove(parament);
        }

        return newBundle;
    }


    private void trackAddAddress() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(ADD_ADDRESS_EVENT, params);
        mFacebookAnalytics.logEvent(ADD_ADDRESS_EVENT, params);
    }

    /**
     * Forwards the caller-built bundle to Firebase unchanged.
     */
    private void trackAddCoupon(AnalyticsEvent event) {
        Bundle bundle = (Bundle) event.eventData.get("bundle");
        mFirebaseAnalytics.logEvent(ADD_COUPON_EVENT, bundle);
    }

    /**
     * Builds the parameters from separate event keys and sends the same Bundle to all three
     * backends. login_status goes through String.valueOf, so a missing value is logged as the text
     * "null".
     */
    private void trackAddCouponManually(AnalyticsEvent event){
        Bundle params = new Bundle();
        params.putString("coupon", (String)event.eventData.get("coupon"));
        params.putString(ADD_METHOD, (String)event.eventData.get(ADD_METHOD));
        params.putString(ADD_LOCATION, (String)event.eventData.get(ADD_LOCATION));
        params.putString("coupon_type", (String) event.eventData.get("coupon_type"));
        params.putString(LOGIN_STATUS, String.valueOf(event.eventData.get(LOGIN_STATUS)));
        mFirebaseAnalytics.logEvent(ADD_COUPON_EVENT, params);
        mFacebookAnalytics.logEvent(ADD_COUPON_EVENT, params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Coupon Applied", params);
    }

    /**
     * Firebase receives the full bundle, while Segment receives a copy without the coupon,
     * pricing, delivery and loyalty keys listed here.
     */
    private void trackAddPaymentInfo(AnalyticsEvent event) {
        Bundle bundle = (Bundle) event.eventData.get("bundle");
        mFirebaseAnalytics.logEvent("add_payment_info", bundle);

        Bundle newBundle = removeElementsOfBundle(bundle,new String[]{"coupon","currency",DELIVERY_TYPE,"value","discount","tax","is_loyalty_customer"} );
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Payment Info Entered",newBundle);
    }

    private void trackAddShippingInfo(AnalyticsEvent event) {
        Bundle bundle = (Bundle) event.eventData.get("bundle");
        mFirebaseAnalytics.logEvent("add_shipping_info", bundle);
    }

    /**
     * Writes normalized values back into the event's own data map, because getEventBundle copies
     * exactly the keys in eventItems from that map into the Bundle.
     */
    private void trackAddToCart(AnalyticsEvent event) {

        String productRelatedEvent = (String) event.eventData.get(DATA_PARM_PRODUCT_RELATED_EVENT);

        // Maps the product_related_event to an add method. "product_incremented" gives "tray",
        // "Product Added" gives "plp", "Inline Upsell" or "Upsell" gives "upsell", and anything
        // else gives an empty string.
        String addMethod = StringUtil.equals(productRelatedEvent, "product_incremented") ? "tray" :
                (StringUtil.equals(productRelatedEvent, "Product Added") ? "plp" :
                        (StringUtil.equals(productRelatedEvent, "Inline Upsell") || StringUtil.equals(productRelatedEvent, "Upsell") ? "upsell" : ""));
        event.eventData.put(ADD_METHOD, addMethod);
        event.eventData.put(DELIVERY_TYPE, (String) event.eventData.get("my_srv_methd"));
        event.eventData.put("store_number", (String) event.eventData.get("store_id"));
        event.eventData.put("currency", FlavorConsts.Companion.getCURRENCY());
        event.eventData.put("coupon", String.valueOf(event.eventData.get("coupon")));
        // order_subtotal is parsed from its text form, so "12.5" becomes 12.5. A missing subtotal
        // becomes "null", and parseDouble throws NumberFormatException.
        event.eventData.put("value", Double.parseDouble(String.valueOf(event.eventData.get("order_subtotal"))));
        event.eventData.put(LOGIN_STATUS, String.valueOf(event.eventData.get(LOGIN_STATUS)));

        Bundle originalBundle = new Bundle();
        // Each listed key must already be in event data, which the puts above ensure for all but
        // items and order_timing.
        ArrayList<String> eventItems = new ArrayList<>(Arrays.asList("items",ADD_METHOD, DELIVERY_TYPE,ORDER_TIMING,"store_number","currency", "coupon", "value",LOGIN_STATUS ));

        AlseaAnalyticsUtils.Companion.getEventBundle(originalBundle,event,eventItems);

        mFirebaseAnalytics.logEvent("add_to_cart", originalBundle);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Product Added", originalBundle);
    }

    /**
     * Logs fixed install details with no input from the event.
     */
    private void trackAppInstalled() {
        Bundle params = new Bundle();
        params.putString("app_installed", "FIRST TIME INSTALLED");
        params.putString("version", "8.9.25");
        params.putString("build", String.valueOf(545));
        mFirebaseAnalytics.logEvent("app_installed", params);
    }

    /**
     * Same fixed details as trackAppInstalled, under the app_opened name.
     */
    private void trackAppOpened() {
        Bundle params = new Bundle();
        params.putString("app_opened", "OPEN THE APP");
        params.putString("version", "8.9.25");
        params.putString("build", String.valueOf(545));
        mFirebaseAnalytics.logEvent("app_opened", params);
    }

    /**
     * Firebase gets a copy without email, phone and shipping, while Segment gets the full bundle.
     */
    private void trackBeginCheckout(AnalyticsEvent event) {
        Bundle bundle = (Bundle) event.eventData.get("bundle");
        Bundle beginCheckoutEvent = removeElementsOfBundle(bundle,new String[]{"email","phone_number","phone_country_code","shipping"} );
        mFirebaseAnalytics.logEvent("begin_checkout", beginCheckoutEvent);

        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Checkout Started", bundle);
    }

    private void trackClickOrderType(AnalyticsEvent event){
        Bundle params = new Bundle();
        params.putString(DELIVERY_TYPE, (String)  event.eventData.get(DELIVERY_TYPE));
        params.putString(LOGIN_STATUS, String.valueOf(event.eventData.get(LOGIN_STATUS)));
        mFirebaseAnalytics.logEvent(CLICK_ORDER_TYPE_EVENT, params);
        mFacebookAnalytics.logEvent(CLICK_ORDER_TYPE_EVENT, params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Click Order Type", params);
    }

    private void trackDeleteAddress() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(REMOVE_ADDRESS_EVENT, params);
        mFacebookAnalytics.logEvent(REMOVE_ADDRESS_EVENT, params);
    }

    /**
     * Builds the purchase Bundle from raw order keys. The value is order_grand_total plus tax,
     * with a missing part counting as 0. For example, grand total "20.00" and tax "1.60" log a
     * value of 21.6.
     */
    private void trackEcommerce(AnalyticsEvent event) {
        Object orderGrandTotal = event.eventData.get("order_grand_total");
        Object tax = event.eventData.get("tax");
        // order_grand_total is cast to String before parsing, while tax goes through toString and
        // may be any type.
        double orderGrandTotalValue = orderGrandTotal != null ? Double.parseDouble((String)orderGrandTotal) : 0;
        double taxValue = tax != null ? Double.parseDouble(tax.toString()) : 0;
        double total = orderGrandTotalValue + taxValue;

        String svcMethod = (String) event.eventData.get("my_srv_methd");
        if (svcMethod != null) {
            // Replaces enum names with display text, so "DELIVERY" becomes "Delivery". Because
            // replace works on substrings, the names are replaced wherever they occur in the
            // value.
            svcMethod = svcMethod.replace(ServiceMethod.DELIVERY.name(), DELIVERY)
                    .replace(ServiceMethod.CARRYOUT.name(), CARRYOUT);
        }

        Bundle bundle = new Bundle();

        Object userLoyalty = event.eventData.get("is_loyalty_customer");
        if(userLoyalty != null) {
            bundle.putString("is_loyalty_customer", userLoyalty.toString());
        }

        Object loginStatus = event.eventData.get(LOGIN_STATUS);
        if(loginStatus != null)
            bundle.putString(LOGIN_STATUS, loginStatus.toString());


        Object pickUpTime = event.eventData.get("pickup_time");
        if (pickUpTime != null)
            bundle.putString("pickup_time", pickUpTime.toString());

        Object tip = event.eventData.get("tip");
        if (tip != null)
            bundle.putDouble("tip", Double.parseDouble(tip.toString()));

        Object email = event.eventData.get("e_address");
        if (email != null)
            bundle.putString("email", email.toString());

        bundle.putString(DELIVERY_TYPE, svcMethod);
        // Only the exact text "True" gives "Later". Anything else gives "Now", including a missing
        // value, which String.valueOf renders as "null".
        bundle.putString(ORDER_TIMING, String.valueOf(event.eventData.get("is_future_order")).equals("True") ? "Later" : "Now");

        Object storeId = event.eventData.get("store_id");
        if (storeId != null)
            bundle.putString("store_number", storeId.toString());

        Object couponCode = event.eventData.get("coupon_code");
        // Multiple codes joined by semicolons are rejoined with commas, so "A;B" becomes "A,B".
        if (couponCode != null)
            bundle.putString("coupon", couponCode.toString().replace(";",","));

        // Runs after normalization, so shipping is added only when the method resolved to
        // "Delivery" and a fee is present.
        if (svcMethod != null && svcMethod.equals(DELIVERY)) {
            Object shippingFee = event.eventData.get("shipping_fee");
            if (shippingFee != null)
                bundle.putDouble("shipping", Double.parseDouble(shippingFee.toString()));
        }

        bundle.putString("transaction_id", (String) event.eventData.get("transaction_id"));

        Object paymentType = event.eventData.get("payment_type");
        if (paymentType != null)
            bundle.putString("payment_type", paymentType.toString());

        if (tax != null)
            bundle.putDouble("tax", Double.parseDouble(tax.toString()));

        bundle.putString("currency", FlavorConsts.Companion.getCURRENCY());
        bundle.putDouble("value", total);
        bundle.putParcelableArrayList("items", (ArrayList) event.eventData.get("items"));


        // Unlike the optional keys above, order_discount is read without a null check, so the
        // event must carry it.
        bundle.putDouble("discount", Double.parseDouble(event.eventData.get("order_discount").toString()));

        mFirebaseAnalytics.logEvent("purchase", bundle);

        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Order Completed", bundle);
    }


    private void trackEditAddress() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(EDIT_ADDRESS_EVENT, params);
        mFacebookAnalytics.logEvent(EDIT_ADDRESS_EVENT, params);
    }

    private void trackForgotPassword() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(FORGOT_PASSWORD_EVENT, params);
        mFacebookAnalytics.logEvent(FORGOT_PASSWORD_EVENT, params);
    }

    private void trackLocationSearch() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent(LOCATION_SEARCH_EVENT, params);
        mFacebookAnalytics.logEvent(LOCATION_SEARCH_EVENT, params);
    }

    private void trackLoginFailure(AnalyticsEvent event){
        Bundle params = new Bundle();
        params.putString("login_method", (String)event.eventData.get("login_method"));
        params.putString("error", (String)event.eventData.get("error"));

        mFirebaseAnalytics.logEvent("login_error", params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("User Login Error", params);
    }

    /**
     * The Firebase user ID is set before both events are logged, so login_success and
     * custom_session_start are attributed to the new user. Segment alone receives the email and
     * user ID.
     */
    void trackLoginSuccess(AnalyticsEvent event){
        Bundle params = new Bundle();
        String loginMethod = (String)event.eventData.get("login_method");
        params.putString("login_method", loginMethod);
        String userId = (String)event.eventData.get("user_id");
        mFirebaseAnalytics.setUserId(userId);
        mFirebaseAnalytics.logEvent("login_success", params);
        mFirebaseAnalytics.logEvent("custom_session_start", params);

        Bundle segmentParams = new Bundle();
        segmentParams.putString("email",  (String) event.eventData.get("e_address"));
        segmentParams.putString("login_method", loginMethod);
        segmentParams.putString("user_id", userId);

        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("User Log In", segmentParams);
    }

    private void trackLoyaltyRegistration() {
        Bundle params = new Bundle();
        params.putString(PARM_REGISTRATION_TYPE, VALUE_REGISTRATION_TYPE_LOYALTY);
        mFirebaseAnalytics.logEvent(LOYALTY_SIGNUP_EVENT, params);
        mFacebookAnalytics.logEvent(LOYALTY_SIGNUP_EVENT, params);
    }

    /**
     * item_list_name starts as the event's value and is overwritten by the first item's
     * item_category when there is one. For example, a first item in category "Pizzas" gives a list
     * name of "Pizzas".
     */
    private void trackNewViewItemList(AnalyticsEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("item_list_name",(String)event.eventData.get("item_list_name"));
        bundle.putParcelableArrayList("items",(ArrayList) event.eventData.get("items"));
        bundle.putString(LOGIN_STATUS, CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged" );

        ArrayList<Bundle> itemList = (ArrayList)event.eventData.get("items") ;

        if(itemList!= null && !itemList.isEmpty() && itemList.get(0)!=null && itemList.get(0).getString("item_category") != null )
            bundle.putString("item_list_name",itemList.get(0).getString("item_category"));

        bundle.putParcelableArrayList("items", itemList);

        mFirebaseAnalytics.logEvent("view_item_list", bundle);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Product List Viewed", bundle);
    }

    /**
     * All listed keys come straight from event data through getEventBundle; unlike trackAddToCart,
     * nothing is normalized first.
     */
    private void trackRemoveFromCart(AnalyticsEvent event) {

        Bundle originalBundle = new Bundle();
        ArrayList<String> eventItems = new ArrayList<>(Arrays.asList("items", DELIVERY_TYPE,ORDER_TIMING,"store_number","is_loyalty_customer", "currency", "value", "discount", "tax", "shipping"));

        AlseaAnalyticsUtils.Companion.getEventBundle(originalBundle,event,eventItems);

        mFirebaseAnalytics.logEvent("remove_from_cart", originalBundle);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Product Removed", originalBundle);
    }

    /**
     * "Reorder" maps to easy_order and "Reorder Now" to previous_order; any other label logs an
     * empty bundle.
     */
    private void trackReorder(String eventLabel) {
        Bundle params = new Bundle();
        if (StringUtil.equals(eventLabel, "Reorder")) {
            params.putString(PARM_REORDER_EVENT_TYPE, REORDER_EVENT_TYPE_EASY_ORDER);
        } else if (StringUtil.equals(eventLabel, "Reorder Now")) {
            params.putString(PARM_REORDER_EVENT_TYPE, REORDER_EVENT_TYPE_PREVIOUS_ORDER);
        }
        mFirebaseAnalytics.logEvent(REORDER_EVENT, params);
        mFacebookAnalytics.logEvent(REORDER_EVENT, params);
    }

    /**
     * The items entry holds a single Bundle here, which is wrapped in a one-element list for the
     * "items" array.
     */
    private void trackSelectItem(AnalyticsEvent event) {
        Bundle bundle = new Bundle();
        ArrayList<Bundle> list = new ArrayList<>(Collections.singletonList((Bundle) event.eventData.get("items")));
        bundle.putParcelableArrayList("items", list);
        bundle.putString("item_list_name",(String)event.eventData.get("item_list_name"));
        bundle.putString(LOGIN_STATUS, CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged" );
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Product Clicked", bundle);
        mFirebaseAnalytics.logEvent("select_item", bundle);
    }

    /**
     * Only an exact CARRYOUT enum name counts as carryout; any other value, including null, is
     * treated as delivery. Delivery also logs a location_search with address_type before
     * set_store.
     */
    private void trackSetStore(AnalyticsEvent event) {
        Bundle params = new Bundle();
        params.putString(PARM_STORE_SET, (String) event.eventData.get("my_store_id"));
        String type = (String) event.eventData.get("my_srv_methd");

        if (ServiceMethod.CARRYOUT.name().equals(type)) {
            params.putString(PARM_SVC_METHOD, CARRYOUT);
        } else {
            params.putString(PARM_SVC_METHOD, DELIVERY);
            Bundle locationParams = new Bundle();
            locationParams.putString("address_type", (String) event.eventData.get("address_type"));
            mFirebaseAnalytics.logEvent(LOCATION_SEARCH_EVENT, locationParams);
            mFacebookAnalytics.logEvent(LOCATION_SEARCH_EVENT, locationParams);
        }
        mFirebaseAnalytics.logEvent(SET_STORE_EVENT, params);
        mFacebookAnalytics.logEvent(SET_STORE_EVENT, params);
    }

    /**
     * Clears the Firebase user ID set by trackLoginSuccess before logging the sign-out.
     */
    private void trackSignOut(AnalyticsEvent event){
        Bundle params = new Bundle();
        String loginMethod = (String)event.eventData.get("login_method");
        params.putString("login_method", loginMethod);
        mFirebaseAnalytics.setUserId(null);
        mFirebaseAnalytics.logEvent("signed_out", params);

        Bundle segmentParams = new Bundle();
        segmentParams.putString("login_method", loginMethod);
        segmentParams.putString("email",  (String) event.eventData.get("e_address"));

        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("User Signed Out", segmentParams);
    }

    private void trackSignupFailure(AnalyticsEvent event){
        Bundle params = new Bundle();
        params.putString("login_method", (String)event.eventData.get("login_method"));
        params.putString("error", (String)event.eventData.get("error"));

        mFirebaseAnalytics.logEvent("signup_error", params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Signup Error", params);
    }

    /**
     * Firebase gets a copy without the email. Segment gets the full params twice, as a sign-up and
     * as an identify request.
     */
    private void trackSignupSuccess(AnalyticsEvent event){
        Bundle params = new Bundle();
        params.putString("login_method", (String)event.eventData.get("login_method"));
        params.putString("email",  (String) event.eventData.get("e_address"));
        mFirebaseAnalytics.logEvent("signup_success", removeElementsOfBundle(params, new String[]{"email"}));
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("User Signed Up", params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Identify Request", params);
    }

    /**
     * Firebase gets a copy without email and phone, while Segment gets the original bundle.
     */
    private void trackViewCart(AnalyticsEvent event) {
        Bundle bundle = (Bundle) event.eventData.get("bundle");
        mFirebaseAnalytics.logEvent("view_cart", copyBundleWithoutPhoneAndEmail(bundle));
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Cart Viewed", bundle);
    }

    /**
     * Returns early only when both keys are missing; otherwise the items entry is expected to be a
     * single Bundle, which is wrapped in a one-element list.
     */
    private void trackViewItem(AnalyticsEvent event) {
        if(event.eventData.get("item_list_name") == null && event.eventData.get("items") == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("item_list_name",(String)event.eventData.get("item_list_name"));
        bundle.putBundle("items",(Bundle) event.eventData.get("items"));
        ArrayList<Bundle> list = new ArrayList<>(Collections.singletonList((Bundle) event.eventData.get("items")));
        bundle.putParcelableArrayList("items", list);
        bundle.putString(LOGIN_STATUS, CustomerUtil.isCustomerRemembered() ? "LoggedIn" : "not_logged" );

        mFirebaseAnalytics.logEvent("view_item", bundle);
        mFacebookAnalytics.logEvent("view_item",bundle);

        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Product Viewed", bundle);
    }

    private void trackViewSearchResultsTracker() {
        Bundle params = new Bundle();
        mFirebaseAnalytics.logEvent("view_search_results", params);
        mFacebookAnalytics.logEvent("view_search_results", params);
    }



    boolean isLoginSuccessful(String eventLabel) {
        return StringUtil.equals(eventLabel, "User Logged In");
    }

    /**
     * The first matching predicate wins, so the order of checks decides the routing. Most
     * predicates test the event_name value, even where the parameter is called a label. Only
     * select_item triggers two track methods.
     */
    @Override
    protected void processEvent(AnalyticsEvent event) {

        String eventAction = (String)event.eventData.get("event_name");
        String pageName = (String) event.eventData.get("page_name");
        String eventLabel = (String) event.eventData.get("event_label");
        String eventCategory = (String) event.eventData.get("event_category");

        if(isLoginSuccessful(eventAction)){
            trackLoginSuccess(event);
        }
        else if(isLoginFailure(eventAction)){
            trackLoginFailure(event);
        }
        else if(isForgotPassword(eventAction)){
            trackForgotPassword();
        }
        else if(isSignupSuccess(eventAction)){
            trackSignupSuccess(event);
        }
        else if(isSignUpInitiated(eventAction)){
            trackSignupInitiated(event);
        }
        else if(isSignupFailure(eventAction)){
            trackSignupFailure(event);
        }
        else if(isSignOut(eventAction)){
            trackSignOut(event);
        }
        else if(isLoyaltyRegistration(event)){
            trackLoyaltyRegistration();
        }
        else if(isViewSearchResultsTracker(eventAction,pageName)){
            trackViewSearchResultsTracker();
        }
        else if(isLocationSearch(eventAction)){
            trackLocationSearch();
        }
        else if(isSetStore(event,eventAction, pageName)){
            trackSetStore(event);
        }
        else if(isAddToCart(eventAction, event)){
            trackAddToCart(event);
        }
        else if(isClickOrderType(eventAction)){
            trackClickOrderType(event);
        }
        else if(isAddCouponManually(eventAction) && event.eventData.get("bundle") == null){
            trackAddCouponManually(event);
        }
        else if(isViewPromotion(eventAction)){
            trackViewPromotion(event);
        }
        else if(isSelectPromotion(eventAction)){
            trackSelectPromotion(event);
        }
        else if(isInlineUpsell(eventAction,pageName,event)){
            trackAddToCart(event);
        }
        else if(isUpsell(eventAction,event)){
            trackAddToCart(event);
        }
        else if (isEcommerce(eventAction)) {
            trackEcommerce(event);
        }
        else if (isBeginCheckout(event,pageName)){
            trackBeginCheckout(event);
        }
        else if (isViewItem(event)){
            trackViewItem(event);
        }
        else if (isAddAddress(eventAction, pageName)) {
            trackAddAddress();
        }
        else if (isEditAddress(eventAction, pageName)) {
            trackEditAddress();
        }
        else if (isDeleteAddress(eventAction, pageName, eventLabel)) {
            trackDeleteAddress();
        }
        else if (isRemoveFromCart(eventAction)) {
            trackRemoveFromCart(event);
        }
        else if (isReorder(eventAction)) {
            trackReorder(eventAction);
        }
        else if (isViewCart(eventAction)){
            trackViewCart(event);
        }
        else if (isNewViewItemList(event)) {
            trackNewViewItemList(event);
        }
        else if (isSelectItem(event)){
            // A selected item is logged first as a view_item and then as a select_item.
            trackViewItem(event);
            trackSelectItem(event);
        }
        else if (isBeginCheckout(eventAction)){
            trackBeginCheckout(event);
        }
        else if (isAddPaymentInfo(eventAction)){
            trackAddPaymentInfo(event);
        }
        else if (isAddShippingInfo(eventAction)){
            trackAddShippingInfo(event);
        }
        else if (isAddCoupon(eventAction)){
            trackAddCoupon(event);
        }
        else if (isDeliveryAddressChange(eventAction)) {
            trackDeliveryAddressChangeEvent(event);
        }
        else if (isSearchAddressEvent(eventAction)) {
            trackSearchAddressEvent(event);
        }
        else if(isAppInstalled(eventAction)){
            trackAppInstalled();
        }
        else if(isAppOpened(eventAction)){
            trackAppOpened();
        }
    }

    @Override
    public void setup(Application app) {
        // Initializes the Facebook SDK at most once, even if setup is called again.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(app);
        }
        // The constructor already sets this field, so the instance registered below is this
        // processor.
        if(mFirebaseAnalyticsProcessor==null){
            mFirebaseAnalyticsProcessor = this;
        }

        // Registration is what makes AnalyticsManager deliver events to processEvent.
        AnalyticsManager.getInstance().register(mFirebaseAnalyticsProcessor);
    }

    /**
     * login_status is cast to String here instead of going through String.valueOf, so a non-String
     * value throws ClassCastException.
     */
    void trackDeliveryAddressChangeEvent(AnalyticsEvent event) {
        Bundle params = new Bundle();
        params.putString(LOGIN_STATUS, (String) event.eventData.get(LOGIN_STATUS));
        params.putString("saved_address", (String) event.eventData.get("saved_address"));
        mFirebaseAnalytics.logEvent("delivery_addr_change", params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Delivery Addr Change", params);
    }

    void trackSearchAddressEvent(AnalyticsEvent event){
        Bundle params = new Bundle();
        params.putString(LOGIN_STATUS, (String) event.eventData.get(LOGIN_STATUS));
        params.putString("search_addr", (String) event.eventData.get("search_addr"));
        // delivery_zone must be a Boolean, because it is unboxed for putBoolean; a missing value
        // throws NullPointerException.
        params.putBoolean("delivery_zone", (Boolean) event.eventData.get("delivery_zone"));
        mFirebaseAnalytics.logEvent("delivery_zone", params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Delivery Zone", params);
    }

    /**
     * Firebase and Facebook get the items list, while Segment gets a copy without it.
     */
    void trackSelectPromotion(AnalyticsEvent event) {

        Bundle bundle = new Bundle();
        bundle.putString("promotion_id",(String) event.eventData.get("promotion_id"));
        bundle.putString("promotion_name",(String) event.eventData.get("promotion_name"));
        bundle.putString("creative_name",(String) event.eventData.get("creative_name"));
        bundle.putParcelableArrayList("items",(ArrayList) event.eventData.get("items"));
        bundle.putString("creative_slot",(String) event.eventData.get("creative_slot"));
        bundle.putString(LOGIN_STATUS ,String.valueOf(event.eventData.get(LOGIN_STATUS)));


        mFirebaseAnalytics.logEvent("select_promotion",bundle);
        mFacebookAnalytics.logEvent("select_promotion",bundle);

        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Promotion Clicked",removeElementsOfBundle(bundle,new String[]{"items"}));
    }

    /**
     * Logs only the login method to Firebase and Segment.
     */
    void trackSignupInitiated(AnalyticsEvent event){
        Bundle params = new Bundle();
        params.putString("login_method", (String)event.eventData.get("login_method"));
        mFirebaseAnalytics.logEvent("signup_initiated", params);
        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Signup Initiated", params);

    }

    /**
     * Same shape as trackSelectPromotion: items go to Firebase and Facebook but are stripped from
     * the Segment copy.
     */
    void trackViewPromotion(AnalyticsEvent event) {
        Bundle bundle = new Bundle();

        bundle.putString("promotion_id",(String)event.eventData.get("promotion_id"));
        bundle.putString("promotion_name",(String)event.eventData.get("promotion_name"));
        bundle.putString("creative_name",(String)event.eventData.get("creative_name"));
        bundle.putString("creative_slot",(String)event.eventData.get("creative_slot"));
        bundle.putParcelableArrayList("items",(ArrayList) event.eventData.get("items"));
        bundle.putString(LOGIN_STATUS,String.valueOf(event.eventData.get(LOGIN_STATUS)));

        mFirebaseAnalytics.logEvent("view_promotion", bundle);
        mFacebookAnalytics.logEvent("view_promotion",bundle);

        SegmentAnalyticsProcessor.Companion.getInstance().logEvent("Promotion Viewed", removeElementsOfBundle(bundle,new String[]{"items"}));

    }
    
}
