// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): the builder type
// through which the app makes the notification of a push message.
package com.salesforce.marketingcloud.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class NotificationManager {

    private NotificationManager() {
    }

    public interface NotificationBuilder {
        NotificationCompat.Builder setupNotificationBuilder(Context context, NotificationMessage message);
    }
}
