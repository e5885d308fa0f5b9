/*
 * Sends an intent to the app's Firebase messaging service, found by resolving the messaging event
 * action in the manifest, and checks the notification it posts. The text, the channel and the
 * content intent are checked; the content intent must carry the push's link and resolve to the
 * launch activity. The test then starts the back-end stub, points the debug base-URL preference at
 * it, and initializes the SDK. It builds the launch activity with that same tap intent and polls
 * until it starts the next screen, which must be the phone tracker with the link's phone. The stub
 * is stopped in finally.
 */
package com.bralenor.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.bralenor.SDKSetup;
import com.bralenor.loadingscreen.InitialLaunchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** A push message, as the messaging service declared in the manifest receives it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aMarketingCloudPushBecomesANotificationWhoseTapOpensItsLinkInTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String link = "https://order.pizza-shop.example/pages/tracker/?uph=5551234567";
        // Resolving this action finds the service the manifest declares for messaging, and its
        // component is copied into the intent below.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The RECEIVE action and these extras take the shape of a delivered message; the url extra
        // must come back in the tap intent.
        Intent service = new Intent(push).setComponent(app.getPackageManager().resolveService(push, 0)
                .serviceInfo.getComponentName()).setAction("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("_sid", "SFMC").putExtra("title", "Your order").putExtra("alert", "Track it here")
                .putExtra("url", link);
        // startCommand delivers the intent as onStartCommand would, with flags 0 and start id 1.
        Robolectric.buildService(DominosFirebaseMessagingService.class, service).create().startCommand(0, 1);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Track it here", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(PushChannel.GENERAL.getChannelId(), notification.getChannelId());
        // getSavedIntent reads the intent held by the PendingIntent that the notification fires on
        // tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(link, tap.getDataString());
        assertEquals("com.bralenor.loadingscreen.InitialLaunchActivity",
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        // The launch screen loads, then opens the screen that the link names.
        BackendServer server = BackendServer.start();
        try {
            // commit writes synchronously, so the preference is in place before
            // SDKSetup.initialize runs.
            app.getSharedPreferences("DebugPreferences", 0).edit().putString("prefs_power_url", server.baseUrl()).commit();
            SDKSetup.initialize();
            Activity launch = Robolectric.buildActivity(InitialLaunchActivity.class,
                    tap.setClassName(app, "com.bralenor.loadingscreen.InitialLaunchActivity")).setup().get();
            Intent next = null;
            // Up to 300 rounds of 100 ms main-looper time, each followed by a real 20 ms sleep so
            // work off the main thread against the stub can finish; the loop stops once a next
            // activity is started.
            for (int wait = 0; wait < 300 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(launch).getNextStartedActivity();
                Thread.sleep(20);
            }
            assertEquals("com.bralenor.tracker.phonetracker.PhoneTrackerActivity", next.getComponent().getClassName());
            // The phone comes from the link's uph query parameter.
            assertEquals("5551234567", next.getStringExtra("phoneTracker.phone"));
        } finally {
            server.stop();
        }
    }
}
