/*
 * Sends one tracked event through the processors the app registers and checks that Firebase and
 * Segment each receive it. The test puts its own Segment client in place of the library's
 * singleton, with source middleware that copies each track payload into a queue before passing it
 * on. After Analytics.trackLoginFailure, Firebase's share is read from the log under tag FA and
 * Segment's from the queue, which is polled while the main looper runs.
 */
package com.bralenor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.segment.analytics.integrations.TrackPayload;
import com.vallerel.R;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** An event that the app tracks, through the processors that App registers. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {

    @Test
    public void aFailedSignInReachesFirebaseAndSegmentWithItsMethodAndError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Segment's client, built as the processor builds it, with a look at what it is handed.
        BlockingQueue<TrackPayload> tracked = new LinkedBlockingQueue<>();
        // Clears the library's static instance list and singleton by reflection so that
        // setSingletonInstance can install this test's client.
        ReflectionHelpers.<List<?>>getStaticField(com.segment.analytics.Analytics.class, "INSTANCES").clear();
        ReflectionHelpers.setStaticField(com.segment.analytics.Analytics.class, "singleton", null);
        com.segment.analytics.Analytics.setSingletonInstance(
                new com.segment.analytics.Analytics.Builder(app, app.getString(R.string.segment_api_key))
                        .useSourceMiddleware(chain -> {
                            if (chain.payload() instanceof TrackPayload) {
                                tracked.add((TrackPayload) chain.payload());
                            }
                            chain.proceed(chain.payload());
                        }).build());

        // Login method Email and error Wrong password, both expected in the two outputs below.
        Analytics.trackLoginFailure("Email", "Wrong password");

        // Firebase Analytics logs each event under tag FA; the line must carry the event name and
        // both parameters.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.contains("name=login_error")
                && log.msg.contains("login_method=Email") && log.msg.contains("error=Wrong password")));
        TrackPayload segment = null;
        // Up to 300 rounds of running the main looper and waiting 100 ms on the queue, about 30
        // seconds at most, stopping at the first payload.
        for (int wait = 0; wait < 300 && segment == null; wait++) { // its executor, then the main thread
            shadowOf(Looper.getMainLooper()).idle();
            segment = tracked.poll(100, TimeUnit.MILLISECONDS);
        }
        // Segment gets the event as User Login Error, with the same two properties.
        assertEquals("User Login Error", segment.event());
        assertEquals("Email", segment.properties().getString("login_method"));
        assertEquals("Wrong password", segment.properties().getString("error"));
    }
}
