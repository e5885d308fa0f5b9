package com.bralenor.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message, as the messaging service declared in the manifest receives it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aMarketingCloudPushBecomesANotificationWhoseTapOpensItsLinkInTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        String link = "https://order.pizza-shop.example/pages/tracker/?uph=5551234567";
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        Intent service = new Intent(push).setComponent(app.getPackageManager().resolveService(push, 0)
                .serviceInfo.getComponentName()).setAction("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("_sid", "SFMC").putExtra("title", "Your order").putExtra("alert", "Track it here")
                .putExtra("url", link);
        Robolectric.buildService(DominosFirebaseMessagingService.class, service).create().startCommand(0, 1);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Track it here", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PushChannel.GENERAL.getChannelId(), notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(link, tap.getDataString());
        assertEquals("com.bralenor.loadingscreen.InitialLaunchActivity",
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }
}
