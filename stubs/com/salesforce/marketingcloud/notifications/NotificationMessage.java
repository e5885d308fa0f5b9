// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): a push message as
// the notification builder sees it; title, alert and url come from the message's keys of those
// names, and payload holds all its keys.
package com.salesforce.marketingcloud.notifications;

import java.util.Collections;
import java.util.Map;

public final class NotificationMessage {

    private final Map<String, String> payload;

    public NotificationMessage(Map<String, String> payload) {
        this.payload = Collections.unmodifiableMap(payload);
    }

    public String title() {
        return payload.get("title");
    }

    public String alert() {
        return payload.get("alert");
    }

    public String url() {
        return payload.get("url");
    }

    public Map<String, String> payload() {
        return payload;
    }
}
