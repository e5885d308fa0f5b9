package com.bralenor.analytics;

/**
 * The app's shortcuts for analytics events and page views, handed on to Analytics.
 */
public final class AnalyticsShortcuts {

    private AnalyticsShortcuts() {
    }

    /**
     * A tap on eventName in page.
     */
    public static void trackTap(String page, String eventName) {
        trackEvent(page, eventName, "Tap");
    }

    /**
     * A button event in page, with the given action.
     */
    public static void trackEvent(String page, String eventName, String action) {
        Analytics.trackEvent(new Analytics.Builder(page, eventName, action).build());
    }

    public static void trackEvent(String page, String eventName, String category, String action, String label) {
        Analytics.trackEvent(new Analytics.Builder(page, eventName, category, action, label).build());
    }

    /**
     * A page view of page at url.
     */
    public static void trackPageView(String page, String url) {
        Analytics.trackPageView(new Analytics.Builder(page, url).build());
    }

    public static void trackPageView(String page) {
        Analytics.trackPageView(new Analytics.Builder(page).build());
    }
}
