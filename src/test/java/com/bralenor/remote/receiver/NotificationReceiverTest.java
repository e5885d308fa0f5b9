/*
 * Drives NotificationReceiver directly with tracker broadcast intents and reads the result through
 * Robolectric's shadow of the NotificationManager. The receive helper builds an intent from a
 * message type, an order status and a TrackerInfo, calls onReceive on the test thread, and returns
 * whatever is posted under NotificationReceiver.NOTIFICATION_ID. Both calls in the test share one
 * application and one notification manager, so the second post is checked against the state the
 * first one left.
 */
package com.bralenor.remote.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.bralenor.ecommerce.order.models.tracker.OrderStatus;
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.model.TrackerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    /**
     * This one application is both the Context handed to onReceive and the source of the
     * NotificationManager, so what the receiver posts is what the shadow reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification receive(String messageType, TrackerOrderStatus status) {
        // The lookup follows straight after onReceive with no looper idling, so the test relies on
        // the receiver posting before it returns.
        new NotificationReceiver().onReceive(app, new Intent("com.bralenor.tracker.ACTION_TRACKER_SERVICE")
                .putExtra("com.bralenor.tracker.TRACKER_STATUS_TYPE", messageType)
                .putExtra("com.bralenor.tracker.TRACKER_ORDER_STATUS", status)
                .putExtra("com.bralenor.tracker.TRACKER_INFO_STATUS", new TrackerInfo("key-1", "100", "guid-1", null)));
        // Reading by the receiver's own id constant ties the test to whatever id it posts with;
        // nothing posted under it gives null, and the extras reads would then throw.
        return shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(NotificationReceiver.NOTIFICATION_ID);
    }

    @Test
    public void trackerStatusBecomesTheOneOrderNotificationThatOpensTheApp() {
        TrackerOrderStatus status = new TrackerOrderStatus();
        // OUT_THE_DOOR is the status whose text is asserted below.
        status.setOrderStatus(OrderStatus.OUT_THE_DOOR);
        Notification notification = receive("com.bralenor.tracker.TRACKER_STATUS_CHANGED", status);

        assertEquals("Your order is on its way.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("com.bralenor.tracker.channel", notification.getChannelId());
        // The content intent's saved component is the launch activity, so tapping the notification
        // starts the app from its first screen and not from the tracker.
        assertEquals("com.bralenor.loadingscreen.InitialLaunchActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A failed status check replaces it with the failure notice.
        Notification failure = receive("com.bralenor.tracker.TRACKER_STATUS_FAILURE", null);
        assertEquals("We could not get your order's status.", failure.extras.getString(Notification.EXTRA_TEXT));
        // After two posts the manager still holds one notification: the failure, sent with a null
        // status, went out under the same id and replaced the first.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
