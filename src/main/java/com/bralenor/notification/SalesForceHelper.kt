package com.bralenor.notification

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.salesforce.marketingcloud.notifications.NotificationMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk

/**
 * The notification that a Marketing Cloud push becomes, on the general channel; a tap opens the
 * push's url.
 */
fun buildSalesForceNotification(context: Context, message: NotificationMessage): NotificationCompat.Builder {
    val channel = PushChannel.GENERAL
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannel(channel.channelId, channel.channelName, android.app.NotificationManager.IMPORTANCE_DEFAULT))
    }
    val builder = NotificationCompat.Builder(context, channel.channelId)
        .setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(message.title())
        .setContentText(message.alert())
        .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert()))
        .setAutoCancel(true)
    message.url()?.let { builder.setContentIntent(createUrlPendingIntent(context, it, "action")) }
    return builder
}

/**
 * Opens the url in this app (its deep-link screens take it), in a new task.
 */
fun createUrlPendingIntent(context: Context, url: String, urlSource: String): PendingIntent {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .setPackage(context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return PendingIntent.getActivity(context, url.hashCode(), intent,
        PendingIntentUtil.FLAG_UPDATE_CURRENT_IMMUTABLE)
}

/**
 * Sets each push preference (a PushPref) to the value on the contact.
 */
fun applyPushPreferences(notificationTags: List<*>, pushValue: PushValue, sdk: SFMCSdk) {
    sdk.mp { pushModule ->
        val editor = pushModule.registrationManager.edit()
        notificationTags.filterIsInstance<PushPref>().forEach { editor.setAttribute(it.attributeName, pushValue.name) }
        editor.commit()
    }
}
