// Stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili:pili-android-streaming, not served): no
// camera, encoder or RTMP connection.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}