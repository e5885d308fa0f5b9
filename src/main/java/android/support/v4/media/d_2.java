package android.support.v4.media;

import com.bralenor.analytics.Analytics;

import org.springframework.http.HttpHeaders;

/**
 * The app's shared shortcuts: analytics events and page views handed on to Analytics, and small
 * string joins.
 */
public final class d_2 {

    private d_2() {
    }

    /**
     * A tap on eventName in page.
     */
    public static void D(String page, String eventName) {
        z(page, eventName, "Tap");
    }

    /**
     * A button event in page, with the given action.
     */
    public static void z(String page, String eventName, String action) {
        Analytics.trackEvent(new Analytics.Builder(page, eventName, action).build());
    }

    public static void A(String page, String eventName, String category, String action, String label) {
        Analytics.trackEvent(new Analytics.Builder(page, eventName, category, action, label).build());
    }

    /**
     * A page view of page at url.
     */
    public static void y(String page, String url) {
        Analytics.trackPageView(new Analytics.Builder(page, url).build());
    }

    public static void x(String page) {
        Analytics.trackPageView(new Analytics.Builder(page).build());
    }

    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    public static String i(Object a, Object b, Object c, Object d) {
        return "" + a + b + c + d;
    }

    public static String k(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }

    public static String l(StringBuilder builder, Object a, Object b, Object c) {
        return builder.append(a).append(b).append(c).toString();
    }

    public static void B(StringBuilder builder, Object a, Object b, Object c) {
        builder.append(a).append(b).append(c);
    }

    /**
     * Request headers holding one header.
     */
    public static HttpHeaders s(String name, String value) {
        HttpHeaders headers = new HttpHeaders();
        headers.set(name, value);
        return headers;
    }

    /**
     * Fails fast on a missing value.
     */
    public static void w(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
