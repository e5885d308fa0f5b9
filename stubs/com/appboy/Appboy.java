// Stand-in for the Appboy (Braze) SDK (not served on Maven Central under this name): one instance
// per process that keeps whether a session is open and which activity opened it; there is no
// Braze server here, so a news-feed refresh has nothing to fetch.
package com.appboy;

import android.app.Activity;
import android.content.Context;

public final class Appboy {

    private static Appboy instance;

    private Activity sessionActivity;

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /** Opens a session for the activity; false when one is already open. */
    public synchronized boolean openSession(Activity activity) {
        if (sessionActivity != null) {
            return false;
        }
        sessionActivity = activity;
        return true;
    }

    /** Closes the session that this activity opened; false otherwise. */
    public synchronized boolean closeSession(Activity activity) {
        if (sessionActivity != activity) {
            return false;
        }
        sessionActivity = null;
        return true;
    }

    public void requestFeedRefresh() {
    }
}
