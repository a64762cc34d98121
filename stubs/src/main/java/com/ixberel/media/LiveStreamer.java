// Stand-in for the app's native live-streaming client (not served, no source in the tree).
// Plain stand-in: it keeps its listener and goes from initialised to stopped; it connects to no
// server and sends nothing.
package com.ixberel.media;

public class LiveStreamer {

    /** What the streamer and its audio recorder report back to the broadcasting screen. */
    public interface MediaStreamListener {
        void onAudioData(byte[] audioData, int length);
    }

    private MediaStreamListener listener;
    private boolean streaming;

    public void init(MediaStreamListener listener) {
        this.listener = listener;
        streaming = true;
    }

    public void stopStreaming() {
        streaming = false;
    }

    public void stop() {
        streaming = false;
        listener = null;
    }
}
