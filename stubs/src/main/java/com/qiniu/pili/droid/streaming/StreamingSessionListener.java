// Stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili:pili-android-streaming, not served): no
// camera, encoder or RTMP connection.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int errorCode);

    boolean onRestartStreamingHandled(int errorCode);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes);
}