/*
 * Routes analytics payloads from Analytics to every registered AnalyticsProcessor through one
 * Guava EventBus. publishEvent wraps type and data in an AnalyticsEvent and posts it. register
 * subscribes a listener that passes each event to its processor, then optionally logs it. Because
 * EventBus delivers only to current subscribers, processors must be registered before the events
 * they should see are posted.
 */
package com.bralenor.analytics;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import com.bralenor.App;
import com.bralenor.config.networklogs.NetworkLogsUtilKt;
import com.bralenor.helper.PreferenceProvider;
import com.google.common.eventbus.Subscribe;
import com.vallerel.R;

public class AnalyticsManager {

    private static AnalyticsManager mInstance;
    private ApplicationEventBus mEventBus;

    private AnalyticsManager() {
        mEventBus = new ApplicationEventBus();
    }

    /**
     * Lazily creates the single manager on first call; every caller shares its bus.
     */
    public static AnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
        }
        return mInstance;
    }

    void publishEvent(final int eventType, Map<String, Object> eventData) {
        mEventBus.post(new AnalyticsEvent(eventType, eventData));
    }

    public void register(final AnalyticsProcessor analyticsProcessor) {
        // Each processor gets its own anonymous subscriber, so its processEvent runs once per
        // posted event, before the call is logged.
        mEventBus.register(new Object() {
            @Subscribe
            public void receiveAnalyticsEvent(AnalyticsEvent event) throws IOException {
                analyticsProcessor.processEvent(event);
                logAnalyticsCall(event, analyticsProcessor.getClass().getSimpleName());
            }
        });
    }

    /**
     * While the debug screen's analytics-logs switch is on, appends the event, tagged with the
     * processor that took it, to the file that the logs screen shows.
     */
    private static void logAnalyticsCall(AnalyticsEvent event, String tag) throws IOException {
        Context context = App.getInstance();
        if (!PreferenceProvider.getDebugPreferenceHelper().getBooleanValue(
                context.getString(R.string.prefs_key_logs_analytics_Calls), false)) {
            return;
        }
        try (FileOutputStream outputStream = context.openFileOutput(
                context.getString(R.string.prefs_file_analytics_logs), Context.MODE_APPEND)) {
            NetworkLogsUtilKt.logAnalyticsCall(outputStream, event, tag);
        }
    }
}
