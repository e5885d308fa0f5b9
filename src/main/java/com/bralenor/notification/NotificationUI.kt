/*
 * Turns a tracker status into notification text but posts nothing itself: both public methods
 * return a built Notification for the caller to show. Each one goes through builder, which makes
 * sure the tracker channel exists and attaches a launch intent.
 */
package com.bralenor.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bralenor.ecommerce.order.models.tracker.OrderStatus
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.model.TrackerInfo
import com.vallerel.R

/**
 * Builds the order-tracker notification and the one that a foreground location service shows,
 * on the tracker channel; a tap opens the app.
 */
class NotificationUI(private val context: Context) {

    /**
     * The order's stage, or a failure notice when there is no status (the tracker call failed).
     */
    fun processOrderMessage(orderStatus: TrackerOrderStatus?, trackerInfo: TrackerInfo?): Notification? {
        // A null status gives the failure text. A present status uses its own description when
        // that has any non-blank text, and the stage text otherwise, so a description of only
        // spaces falls back to the stage text.
        val text = if (orderStatus == null) {
            context.getString(R.string.notification_tracker_failure)
        } else {
            orderStatus.orderDescription?.takeIf { it.isNotBlank() }
                ?: context.getString(stageText(orderStatus.orderStatus))
        }
        return builder(context.getString(R.string.notification_tracker_title), text).build()
    }

    /**
     * Marked ongoing so the user cannot swipe it away.
     */
    fun createLocationTrackingNotification(): Notification =
        builder(context.getString(R.string.notification_tracker_title),
            context.getString(R.string.notification_location_tracking))
            .setOngoing(true)
            .build()

    /**
     * Several stages share one text: for example NEW, FUTURE and WAITING all read as placed. A
     * null status, or any stage not listed here, gets the failure text.
     */
    private fun stageText(status: OrderStatus?): Int = when (status) {
        OrderStatus.NEW, OrderStatus.FUTURE, OrderStatus.WAITING -> R.string.notification_tracker_placed
        OrderStatus.BEING_MADE -> R.string.notification_tracker_prep
        OrderStatus.IN_THE_OVEN -> R.string.notification_tracker_bake
        OrderStatus.ON_THE_RACK -> R.string.notification_tracker_ready
        OrderStatus.OUT_THE_DOOR -> R.string.notification_tracker_out
        OrderStatus.RANG_BELL, OrderStatus.COMPLETE -> R.string.notification_tracker_complete
        OrderStatus.CANCELLED -> R.string.notification_tracker_cancelled
        else -> R.string.notification_tracker_failure
    }

    private fun builder(title: String, text: String): NotificationCompat.Builder {
        val channel = PushChannel.PIZZA_TRACKER
        // Channels exist only from Android 8.0 on; creating a channel that already exists leaves
        // it in place, so repeating this on every build does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(channel.channelId, channel.channelName,
                    NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = NotificationCompat.Builder(context, channel.channelId)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(title)
            .setContentText(text)
            .setOnlyAlertOnce(true)
        // When the package has no launch intent, the notification has no tap action. Request code
        // 0 means every notification built here shares one PendingIntent for the launch intent.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, it,
                PendingIntentUtil.FLAG_UPDATE_CURRENT_IMMUTABLE))
        }
        return builder
    }
}
