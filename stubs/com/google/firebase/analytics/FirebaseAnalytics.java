// Stand-in for Firebase Analytics (its AAR needs the measurement services and Firebase's
// components, which are not had here): one instance per process that writes each event, with its
// parameters, and the user id to the log under the tag "FA", as the real SDK's debug log does.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    /** The names of the events that the app logs. */
    public static final class Event {
        public static final String ADD_SHIPPING_INFO = "add_shipping_info";

        private Event() {
        }
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: name=" + name + ", user=" + userId + ", params=" + params);
    }

    public void setUserId(String id) {
        userId = id;
        Log.i("FA", "Setting user id: " + id);
    }
}
