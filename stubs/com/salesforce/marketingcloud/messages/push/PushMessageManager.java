// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central). A Marketing Cloud
// push carries "_sid" = "SFMC" in its data. handleMessage posts it as a notification made by the
// configured builder (a plain one without), whose tap opens the PendingIntent that the configured
// UrlHandler makes for the message's "url"; nothing is posted while push is disabled.
package com.salesforce.marketingcloud.messages.push;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.UrlHandler;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.Map;

public final class PushMessageManager {

    private final Context context;
    private final NotificationCustomizationOptions options;
    private final UrlHandler urlHandler;
    private String pushToken;
    private boolean pushEnabled = true;
    private int lastId;

    public PushMessageManager(Context context, NotificationCustomizationOptions options, UrlHandler urlHandler) {
        this.context = context;
        this.options = options;
        this.urlHandler = urlHandler;
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message) || !pushEnabled) {
            return false;
        }
        Map<String, String> data = message.getData();
        NotificationMessage notificationMessage = new NotificationMessage(data);
        NotificationCompat.Builder builder = options != null && options.notificationBuilder != null
                ? options.notificationBuilder.setupNotificationBuilder(context, notificationMessage)
                : new NotificationCompat.Builder(context, "default")
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(notificationMessage.title())
                        .setContentText(notificationMessage.alert());
        if (builder == null) {
            return false;
        }
        if (urlHandler != null && notificationMessage.url() != null) {
            builder.setContentIntent(urlHandler.handleUrl(context, notificationMessage.url(), "action"));
        }
        builder.setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(++lastId, builder.build());
        return true;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String token) {
        pushToken = token;
    }

    public void enablePush() {
        pushEnabled = true;
    }

    public void disablePush() {
        pushEnabled = false;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }
}
