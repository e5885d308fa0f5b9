/*
 * Pairs an event type (0 for events, 1 for page views, as Analytics sets them) with its data map.
 */
package com.bralenor.analytics;

import java.util.Map;

public class AnalyticsEvent {

    public final int eventType;
    public final Map<String, Object> eventData;

    AnalyticsEvent(final int eventType, Map<String, Object> eventData) {
        this.eventType = eventType;
        this.eventData = eventData;
    }
}
