/*
 * Turns a tracker broadcast into a system notification. onReceive checks the intent action and
 * reads the status type extra. It then asks NotificationUI to build a Notification for a status
 * change or a failure, and posts it through the NotificationManager.
 */
package com.bralenor.remote.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus;
import com.bralenor.model.TrackerInfo;
import com.bralenor.notification.NotificationUI;

public class NotificationReceiver extends TrackerReceiver {

    /**
     * Every notify call from this receiver uses this one id, so a newer notification replaces the
     * one already shown instead of adding a second.
     */
    public static final int NOTIFICATION_ID = 1248805842;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A null intent or any other action is ignored and nothing is posted.
        if (intent != null && ("com.bralenor.tracker.ACTION_TRACKER_SERVICE".equals(intent.getAction()))) {

            String messageType = intent.getStringExtra("com.bralenor.tracker.TRACKER_STATUS_TYPE");
            NotificationUI notificationUI = new NotificationUI(context);

            Notification notification = null;

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // For a status change, the order status and tracker info extras are passed through as
            // read; either is null if the sender left that extra out.
            if ("com.bralenor.tracker.TRACKER_STATUS_CHANGED".equals(messageType)) {

                TrackerOrderStatus orderStatus = (TrackerOrderStatus) intent.getSerializableExtra("com.bralenor.tracker.TRACKER_ORDER_STATUS");
                TrackerInfo trackerInfo = intent.getParcelableExtra("com.bralenor.tracker.TRACKER_INFO_STATUS");

                notification = notificationUI.processOrderMessage(orderStatus, trackerInfo);

            } else if ("com.bralenor.tracker.TRACKER_STATUS_FAILURE".equals(messageType)) {

                // A failure message builds the notification with both inputs null. Any other type
                // value leaves notification null.
                notification = notificationUI.processOrderMessage(null, null);
            }

            // This guard is what makes an unrecognised message type post nothing.
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
    }
}
