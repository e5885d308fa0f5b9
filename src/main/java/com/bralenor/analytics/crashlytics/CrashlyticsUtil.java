/*
 * These static wrappers use the FirebaseCrashlytics instance: log adds a breadcrumb,
 * recordException files a non-fatal report, and each setter stores a custom key sent with later
 * reports. Setting a key again overwrites its earlier value.
 */
package com.bralenor.analytics.crashlytics;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.models.order.OrderData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Breadcrumbs, non-fatal exceptions and the customer's and order's state, as keys on the next
 * crash report.
 */
public final class CrashlyticsUtil {

    private CrashlyticsUtil() {
    }

    public static void logEvent(String event) {
        FirebaseCrashlytics.getInstance().log(event);
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void setCoupon(String couponCode) {
        FirebaseCrashlytics.getInstance().setCustomKey("coupon", couponCode);
    }

    public static void setProductSelected(String variantCode) {
        FirebaseCrashlytics.getInstance().setCustomKey("product_selected", variantCode);
    }

    public static void setUserLoggedIn() {
        FirebaseCrashlytics.getInstance().setCustomKey("user_logged_in", true);
    }

    public static void setUserRemembered() {
        FirebaseCrashlytics.getInstance().setCustomKey("user_remembered", true);
    }

    public static void setOrderRelatedValues(MobileAppSession session) {
        OrderData orderData = session.getOrderData();
        // Without order data, the order keys keep whatever values were set earlier.
        if (orderData == null) {
            return;
        }
        FirebaseCrashlytics.getInstance().setCustomKey("order_id", orderData.getOrderId());
        // The service method is stored as text, and String.valueOf turns a null method into
        // "null".
        FirebaseCrashlytics.getInstance().setCustomKey("service_method",
                String.valueOf(orderData.getServiceMethod()));
    }
}
