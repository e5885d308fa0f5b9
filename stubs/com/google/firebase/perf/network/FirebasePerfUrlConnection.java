// Stand-in for the Firebase performance SDK (not served): the app wraps its URL connections to
// time them; here the connection is handed back as it is, untimed.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** The connection to use in place of the given one: the same connection. */
    public static Object instrument(Object connection) {
        return connection;
    }
}
