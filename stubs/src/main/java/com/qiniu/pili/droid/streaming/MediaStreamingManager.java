// Stand-in for Qiniu PLDroidMediaStreaming (com.qiniu.pili:pili-android-streaming, not served): no
// camera, encoder or RTMP connection.
// The manager goes through its states on its own thread: prepare reports PREPARING then READY,
// startStreaming (with a publish URL set) CONNECTING then STREAMING, stopStreaming SHUTDOWN. No
// frame is captured, encoded or sent, so no stream status is reported and captured frames are null.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaStreamingManager {
    private final ExecutorService events = Executors.newSingleThreadExecutor();
    private StreamingStateChangedListener stateListener;
    private StreamingProfile profile;
    private boolean prepared;
    private boolean streaming;
    private boolean destroyed;

    public MediaStreamingManager(Context context, AspectFrameLayout frame, GLSurfaceView previewView, AVCodecType codecType) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        return prepare(cameraSetting, null, null, profile);
    }

    public synchronized boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
            WatermarkSetting watermarkSetting, StreamingProfile profile) {
        if (destroyed) {
            return false;
        }
        this.profile = profile;
        prepared = true;
        report(StreamingState.PREPARING);
        report(StreamingState.READY);
        return true;
    }

    public synchronized void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public synchronized boolean startStreaming() {
        if (!prepared || destroyed || profile == null || profile.getPublishUrl() == null) {
            return false;
        }
        if (!streaming) {
            streaming = true;
            report(StreamingState.CONNECTING);
            report(StreamingState.STREAMING);
        }
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    public boolean resume() {
        return !destroyed;
    }

    public void pause() {
    }

    public synchronized void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        streaming = false;
        prepared = false;
        events.shutdown();
    }

    public void mute(boolean mute) {
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
    }

    public boolean setEncodingMirror(boolean mirror) {
        return true;
    }

    /** No camera is open, so there is no light to turn off. */
    public boolean turnLightOff() {
        return false;
    }

    /** No camera is open to switch. */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        return false;
    }

    /** There is no frame to capture: the callback gets null. */
    public void captureFrame(int width, int height, final FrameCapturedCallback callback) {
        if (callback != null && !destroyed) {
            events.execute(() -> callback.onFrameCaptured(null));
        }
    }

    private void report(final StreamingState state) {
        final StreamingStateChangedListener listener = stateListener;
        if (listener != null) {
            events.execute(() -> listener.onStateChanged(state, null));
        }
    }
}