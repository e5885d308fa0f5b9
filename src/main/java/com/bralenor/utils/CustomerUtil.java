package com.bralenor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralenor.App;
import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.DominosSDK;
import com.bralenor.ecommerce.order.manager.callback.LogoutCustomerCallback;
import com.bralenor.ecommerce.order.manager.callback.Response;
import com.bralenor.ecommerce.order.manager.callback.TrackerOrderStatusCallback;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.manager.impl.Session;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.customer.CustomerAddress;
import com.bralenor.ecommerce.order.models.order.EasyOrder;
import com.bralenor.ecommerce.order.models.order.HistoricalOrder;
import com.bralenor.ecommerce.order.models.order.Vehicle;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.factory.Factory;
import com.bralenor.helper.PreferenceProvider;
import com.bralenor.helper.SharedPreferencesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the app asks about the session's customer: signed in or not, saved addresses, past orders
 * and easy order; and signing out.
 */
public final class CustomerUtil {
    private static final long TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000L;
    private static final String PLACE_ORDER_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private CustomerUtil() {
    }

    /**
     * True when the customer signed in to a profile.
     */
    public static boolean isProfiledCustomer(Session session) {
        return CustomerAgent.getCustomer(session) instanceof AuthorizedCustomer;
    }

    /**
     * True when the app's customer is signed in and will be signed in again on the next launch.
     */
    public static boolean isCustomerRemembered() {
        return isProfiledCustomer(Factory.INSTANCE.getAppManager().getSession())
                && OAuthUtil.getRefreshOAuthToken() != null;
    }

    private static AuthorizedCustomer authorizedCustomer(Session session) {
        Customer customer = CustomerAgent.getCustomer(session);
        return customer instanceof AuthorizedCustomer ? (AuthorizedCustomer) customer : null;
    }

    /** The signed-in customer's saved vehicle, or null (anonymous, or none saved). */
    public static Vehicle getVehicle(Session session) {
        AuthorizedCustomer customer = authorizedCustomer(session);
        return customer == null ? null : customer.getVehicle();
    }

    public static List<CustomerAddress> getSavedAddresses(Session session) {
        List<CustomerAddress> addresses = CustomerAgent.getCustomer(session).getAddresses();
        return addresses != null ? addresses : Collections.emptyList();
    }

    public static boolean isSavedAddressExists(Session session) {
        return isProfiledCustomer(session) && !getSavedAddresses(session).isEmpty();
    }

    /**
     * True when the order's delivery address is not one of the customer's saved addresses.
     */
    public static boolean isNewAddress(Session session) {
        CustomerAddress address = session.getCurrentDeliveryAddress();
        return address != null && !getSavedAddresses(session).contains(address);
    }

    /**
     * The signed-in customer's past orders, most recent first; null for a guest or before they
     * were loaded.
     */
    public static List<HistoricalOrder> getRecentOrders(Session session) {
        AuthorizedCustomer customer = authorizedCustomer(session);
        return customer != null ? customer.getHistoricalOrderList() : null;
    }

    public static boolean isCustomerWithOrderHistory(Session session) {
        List<HistoricalOrder> orders = getRecentOrders(session);
        return orders != null && !orders.isEmpty();
    }

    public static EasyOrder getEasyOrder(Session session) {
        AuthorizedCustomer customer = authorizedCustomer(session);
        return customer != null ? customer.getEasyOrder() : null;
    }

    /**
     * The status of the customer's most recent order when it was placed less than two hours ago;
     * null when there is none or it can't be tracked.
     */
    public static TrackerOrderStatus checkUserOrdersPlacedInLastTwoHours(Session session) {
        List<HistoricalOrder> orders = getRecentOrders(session);
        if (orders == null || orders.isEmpty()) {
            return null;
        }
        HistoricalOrder order = orders.get(0);
        Date placed;
        try {
            placed = order.getPlaceOrderTime() == null ? null
                    : new SimpleDateFormat(PLACE_ORDER_TIME_PATTERN, Locale.US).parse(order.getPlaceOrderTime());
        } catch (ParseException e) {
            placed = null;
        }
        if (placed == null || System.currentTimeMillis() - placed.getTime() > TWO_HOURS_MILLIS) {
            return null;
        }
        final TrackerOrderStatus[] status = new TrackerOrderStatus[1];
        DominosSDK.getManagerFactory().getTrackerManager(session)
                .trackOrderByOrderId(order.getStoreId(), order.getOrderId())
                .setCallback(new TrackerOrderStatusCallback() {
                    @Override
                    public void onTrackerFailure() {
                    }

                    @Override
                    public void onTrackerSuccess(TrackerOrderStatus trackerOrderStatus) {
                        status[0] = trackerOrderStatus;
                    }
                }).execute();
        return status[0];
    }

    /**
     * Signs the customer out: the SDK drops the customer, the remembered token goes, and the
     * session's customer details are cleared.
     */
    public static Response<LogoutCustomerCallback> logOutCustomer(MobileAppSession session) {
        Response<LogoutCustomerCallback> response = DominosSDK.getManagerFactory().getCustomerManager(session).logout();
        OAuthUtil.setRefreshOAuthToken(null);
        clearCustomerDetails(session);
        return response;
    }

    public static synchronized void logoutSynchronized(MobileAppSession session) {
        logOutCustomer(session);
    }

    /**
     * The session keeps no cards or personal coupons of the customer who left.
     */
    public static void clearCustomerDetails(MobileAppSession session) {
        CustomerAgent.setCustomer(session, new Customer());
        session.setCreditCardInformationList(null);
        session.clearPersonalCoupons();
    }

    /**
     * True on the first call after the app was installed.
     */
    /** A customer who first used the app while the app-50 offer ran (its version was recorded). */
    public static boolean isCustomerEligibleApp50() {
        String version = PreferenceProvider.getPreferencesHelper().getApp50EligibleVersion();
        return version != null && !version.isEmpty();
    }

    /** The 50-off prompt shows to a profiled customer eligible for it, once a session. */
    public static boolean isShowHighEngagement50OffDialog(MobileAppSession session) {
        return session.isApp50EligibleProfiledUser() && !session.isHighEngagement50OffDialogShown();
    }

    /** Keeps the signed-in customer as the session's (and the stored) customer. */
    public static void syncAuthorizedCustomer(Session session, AuthorizedCustomer customer) {
        CustomerAgent.setCustomer(session, customer);
    }

    public static boolean isFirstTime() {
        SharedPreferences preferences = App.getInstance().getSharedPreferences(
                SharedPreferencesHelper.FIRST_INSTALL_PREFERENCES, Context.MODE_PRIVATE);
        boolean firstTime = !preferences.getBoolean(SharedPreferencesHelper.KEY_FIRST_INSTALLED, false);
        if (firstTime) {
            preferences.edit().putBoolean(SharedPreferencesHelper.KEY_FIRST_INSTALLED, true).apply();
        }
        return firstTime;
    }
}
