package com.bralenor.analytics;

import java.io.IOException;
import java.util.Map;

import com.google.common.eventbus.Subscribe;

public class AnalyticsManager {

    private static AnalyticsManager mInstance;
    private ApplicationEventBus mEventBus;

    private AnalyticsManager() {
        mEventBus = new ApplicationEventBus();
    }

    /**
     * Created on first call and then reused, so all publishers and processors share one event bus.
     */
    public static AnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
        }
        return mInstance;
    }

    /**
     * The map is posted as given, with no copy taken.
     */
    void publishEvent(final int eventType, Map<String, Object> eventData) {
        mEventBus.post(new AnalyticsEvent(eventType, eventData));
    }

    /**
     * Wraps the processor in a listener whose handler forwards each posted AnalyticsEvent. An
     * IOException from processEvent is declared to propagate out of the handler.
     */
    public void register(final AnalyticsProcessor analyticsProcessor) {
        mEventBus.register(new Object() {
            @Subscribe
            public void receiveAnalyticsEvent(AnalyticsEvent event) throws IOException {
                analyticsProcessor.processEvent(event);
            }
        });
    }
}
