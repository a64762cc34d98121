// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served): it
// measures and sends nothing.
// Hands the connection back as given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
