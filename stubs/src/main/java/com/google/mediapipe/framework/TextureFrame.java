// Stand-in for MediaPipe's TextureFrame (com.google.mediapipe.framework, not served): a GL texture
// with its size and timestamp, released by whoever holds it last.
package com.google.mediapipe.framework;

public interface TextureFrame {
    int getTextureName();

    int getWidth();

    int getHeight();

    long getTimestamp();

    void release();

    void release(GlSyncToken syncToken);
}
