// Stand-in for Firebase Performance's URL-connection instrumentation (Firebase's AARs are not had
// here): hands back the connection it is given, which then works as an ordinary connection.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
