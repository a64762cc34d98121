// Stand-in for the app's native camera frame processor (face landmarks, audio samples; not served, no
// source in the tree). Plain stand-in: start()/stop() switch it on and off; with no native engine it
// finds no landmarks and captures no samples, so the listener is not called.
package com.ixberel.media;

public class CameraController {

    /** The video screens implement the report they read. */
    public interface FrameListener {
        default void onLandmarks(float[] landmarks, int landmarkType) {
        }

        default void onSampleAdded(float[] samples, int timestamp) {
        }
    }

    public FrameListener listener;
    private boolean running;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
