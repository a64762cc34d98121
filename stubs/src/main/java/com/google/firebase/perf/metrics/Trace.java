// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, not served): it
// measures and sends nothing.
package com.google.firebase.perf.metrics;

/** A named trace; start and stop record nothing. */
public class Trace {
    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
    }

    public void stop() {
    }

    @Override
    public String toString() {
        return "Trace(" + name + ")";
    }
}
