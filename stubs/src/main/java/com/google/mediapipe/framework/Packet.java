// Stand-in for MediaPipe's Packet (com.google.mediapipe.framework, not served): a value with a
// timestamp. Releasing a packet that holds a texture frame releases the frame.
package com.google.mediapipe.framework;

public class Packet {
    final Object value;
    private long timestamp;

    Packet(Object value) {
        this.value = value;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The packet's timestamp (getTimestamp). */
    public long b() {
        return timestamp;
    }

    public void release() {
        if (value instanceof TextureFrame) {
            ((TextureFrame) value).release();
        }
    }
}
