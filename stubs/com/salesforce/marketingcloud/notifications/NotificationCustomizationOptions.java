// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): the app's builder
// of the notification that a push message becomes.
package com.salesforce.marketingcloud.notifications;

public final class NotificationCustomizationOptions {

    public final NotificationManager.NotificationBuilder notificationBuilder;

    private NotificationCustomizationOptions(NotificationManager.NotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static NotificationCustomizationOptions create(NotificationManager.NotificationBuilder builder) {
        return new NotificationCustomizationOptions(builder);
    }
}
