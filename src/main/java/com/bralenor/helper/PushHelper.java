package com.bralenor.helper;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.bralenor.MobileAppSession;
import com.bralenor.ecommerce.order.manager.impl.CustomerAgent;
import com.bralenor.ecommerce.order.models.customer.AuthorizedCustomer;
import com.bralenor.ecommerce.order.models.customer.Customer;
import com.bralenor.ecommerce.order.models.order.PushNotify;
import com.bralenor.factory.Factory;

/**
 * The app's order-notification setting, the device's, and the push details (this device's push
 * token, the signed-in customer) that go with an order or a check-in.
 */
public final class PushHelper {

    private PushHelper() {
    }

    /** The app's own order-notification setting (on unless turned off). */
    public static boolean isNotificationSettingEnabled() {
        return PreferenceProvider.getPreferencesHelper().isNotificationSettingsEnabled();
    }

    public static void setNotificationSettings(boolean enabled) {
        PreferenceProvider.getPreferencesHelper().setNotificationSettingsEnabled(enabled);
    }

    /** Whether the device lets the app post notifications. */
    public static boolean isDeviceNotificationSettingsEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** This device's push token, and the signed-in customer's id as the external user id. */
    public static PushNotify getPushNotifyObject(MobileAppSession session) {
        PushNotify pushNotify = new PushNotify();
        pushNotify.setToken(Factory.INSTANCE.getAppManager().getPushToken());
        Customer customer = CustomerAgent.getCustomer(session);
        if (customer instanceof AuthorizedCustomer) {
            pushNotify.setExternalUserId(customer.getCustomerId());
        }
        return pushNotify;
    }

    /** Puts the push details on the order when the device has a push token. */
    public static void addPushNotifyToOrder(MobileAppSession session) {
        PushNotify pushNotify = getPushNotifyObject(session);
        if (pushNotify.getToken() != null && !pushNotify.getToken().isEmpty()) {
            session.getOrderData().setPushNotify(pushNotify);
        }
    }
}
