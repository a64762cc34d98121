package com.garvaren.libstreaming.client;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;

import com.garvaren.libstreaming.core.RateController;
import com.garvaren.libstreaming.core.listener.RESAudioCaptureListener;
import com.garvaren.libstreaming.core.listener.RESPreviewListener;
import com.garvaren.libstreaming.core.listener.RESScreenShotListener;
import com.garvaren.libstreaming.core.listener.RESVideoChangeListener;
import com.garvaren.libstreaming.core.listener.SelectCameraPreviewSizeListener;
import com.garvaren.libstreaming.core.listener.StreamStatusListener;
import com.garvaren.libstreaming.core.listener.StreamingStateChangedListener;
import com.garvaren.libstreaming.filter.hardvideofilter.BaseHardVideoFilter;
import com.garvaren.libstreaming.model.RESConfig;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.model.Size;
import com.garvaren.libstreaming.model.StreamingState;
import com.garvaren.libstreaming.music.AudioMixController;

/**
 * The streaming client: holds the session configuration, the filters and listeners, and runs the
 * streaming states. Callbacks are posted to the main looper through CallbackDelivery: after
 * startStreaming, CONNECTED (IOERROR when there is no address); after stopStreaming, SHUTDOWN.
 */
public class RESClient {
    protected final Context context;
    protected final Object syncOp = new Object();
    protected RESCoreParameters coreParameters = new RESCoreParameters();
    protected boolean prepared;
    protected String rtmpAddr;
    protected int encodeMode;
    protected RateController rateController;

    protected boolean streaming;
    /**
     * Bumped by every start and stop, so a connect result posted for an earlier start is dropped.
     */
    private int streamingSession;
    protected long startTime;

    protected SurfaceTexture previewSurface;
    protected int previewWidth;
    protected int previewHeight;
    protected boolean previewing;

    protected BaseHardVideoFilter hardVideoFilter;
    protected boolean hardVideoMirror;
    protected boolean mute;
    protected float zoomPercent;
    protected AudioMixController audioMixController;

    protected StreamStatusListener streamStatusListener;
    protected RESPreviewListener previewListener;
    protected RESVideoChangeListener videoChangeListener;
    protected StreamingStateChangedListener streamingStateChangedListener;
    protected RESAudioCaptureListener audioCaptureListener;
    protected SelectCameraPreviewSizeListener selectCameraPreviewSizeListener;

    public RESClient(Context context) {
        this.context = context;
    }

    public boolean prepare(RESConfig config) {
        synchronized (syncOp) {
            // Opening the camera and the encoders needs a device; only the parameters are kept.
            setParameters(config.getTargetVideoSize(), config.getEncodeVideoSize(), config.getVideoFPS(),
                    config.getBitRate(), config.getDefaultCamera(), config.getFrontCameraRemoteMirror(),
                    config.getBackCameraRemoteMirror());
            encodeMode = config.getEncodeMode();
            rtmpAddr = config.getRtmpAddr();
            prepared = true;
            return true;
        }
    }

    /**
     * Fills the session parameters and makes the rate controller for the configured bitrate.
     */
    protected void setParameters(Size targetSize, Size encodeSize, int fps, int bitRate, int cameraIndex,
                                 boolean frontMirror, boolean backMirror) {
        coreParameters.videoWidth = targetSize.getWidth();
        coreParameters.videoHeight = targetSize.getHeight();
        coreParameters.encodeWidth = encodeSize.getWidth();
        coreParameters.encodeHeight = encodeSize.getHeight();
        coreParameters.videoFPS = fps;
        coreParameters.mediacdoecAVCBitRate = bitRate;
        coreParameters.cameraIndex = cameraIndex;
        coreParameters.frontCameraRemoteMirror = frontMirror;
        coreParameters.backCameraRemoteMirror = backMirror;
        rateController = new RateController(this, bitRate, fps, bitRate);
    }

    public String getVersion() {
        return Constants.VERSION;
    }

    public int getEncodeMode() {
        return encodeMode;
    }

    public Size getVideoSize() {
        return new Size(coreParameters.videoWidth, coreParameters.videoHeight);
    }

    public int getCameraIndex() {
        return coreParameters.cameraIndex;
    }

    /**
     * Switches between the back (0) and front (1) camera.
     */
    public void swapCamera() {
        synchronized (syncOp) {
            // Reopening the preview on the other camera needs a device; only the index changes.
            coreParameters.cameraIndex = coreParameters.cameraIndex == 0 ? 1 : 0;
        }
    }

    public void startPreview(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (syncOp) {
            // No camera here: nothing is drawn on the surface, it is only held.
            previewSurface = surfaceTexture;
            previewWidth = width;
            previewHeight = height;
            previewing = true;
        }
    }

    public void updatePreview(int width, int height) {
        synchronized (syncOp) {
            previewWidth = width;
            previewHeight = height;
        }
    }

    /**
     * releaseTexture releases the preview surface held since startPreview.
     */
    public void stopPreview(boolean releaseTexture) {
        synchronized (syncOp) {
            previewing = false;
            if (releaseTexture && previewSurface != null) {
                previewSurface.release();
            }
            previewSurface = null;
        }
    }

    public void updateRtmpUrl(String url) {
        rtmpAddr = url;
    }

    public void startStreaming() {
        startStreaming(System.currentTimeMillis());
    }

    public void startStreaming(long startTime) {
        final int session;
        synchronized (syncOp) {
            if (streaming) {
                return;
            }
            streaming = true;
            this.startTime = startTime;
            session = ++streamingSession;
            if (rateController != null) {
                rateController.start();
            }
        }
        final String addr = rtmpAddr;
        CallbackDelivery.i().post(new Runnable() {
            @Override
            public void run() {
                // No socket here: the RTMP connect and the sender are not run; the state moves on
                // as if the server accepted the stream.
                boolean failed = TextUtils.isEmpty(addr);
                synchronized (syncOp) {
                    if (session != streamingSession) {
                        return;
                    }
                    if (failed) {
                        streaming = false;
                        streamingSession++;
                        if (rateController != null) {
                            rateController.stop();
                        }
                    }
                }
                deliverState(failed ? StreamingState.IOERROR : StreamingState.CONNECTED);
            }
        });
    }

    public void stopStreaming() {
        synchronized (syncOp) {
            if (!streaming) {
                return;
            }
            streaming = false;
            streamingSession++;
            if (rateController != null) {
                rateController.stop();
            }
        }
        CallbackDelivery.i().post(new Runnable() {
            @Override
            public void run() {
                deliverState(StreamingState.SHUTDOWN);
            }
        });
    }

    private void deliverState(StreamingState state) {
        StreamingStateChangedListener listener = streamingStateChangedListener;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    /**
     * Called by the rate controller and the app with a new video bitrate in bps.
     */
    public void reSetVideoBitrate(int bitrate) {
        // No encoder runs here; the rate is kept for the next encoder.
        coreParameters.mediacdoecAVCBitRate = bitrate;
    }

    public void setRateControlBitrateRange(int maxBitrate, int minBitrate) {
        if (rateController != null) {
            rateController.setBitrateRange(maxBitrate, minBitrate);
        }
    }

    public void setHardVideoFilter(BaseHardVideoFilter filter) {
        // There is no GL thread without a camera, so the filter is held and never drawn here.
        hardVideoFilter = filter;
    }

    public void setHardVideoMirror(boolean mirror) {
        hardVideoMirror = mirror;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setZoomByPercent(float percent) {
        // Camera zoom needs a camera; the value is kept.
        zoomPercent = percent;
    }

    /**
     * Takes the mix as the music source; false when the client is not prepared.
     */
    public boolean playCannedMusic(AudioMixController controller) {
        if (!prepared || controller == null) {
            return false;
        }
        // No microphone capture runs here, so the music is not mixed into any audio.
        audioMixController = controller;
        return true;
    }

    public void sendDataWithSeiFrame(byte[] data) {
        // No video encoder runs here, so there is no frame to carry the SEI data.
    }

    /**
     * The listener gets the next rendered frame; no frame is rendered without a camera, so it gets
     * null.
     */
    public void takeScreenShot(RESScreenShotListener listener) {
        CallbackDelivery.i().post(new RESScreenShotListener.RESScreenShotListenerRunable(listener, null));
    }

    public void setStreamStatusListener(StreamStatusListener listener) {
        // No sender runs here, so no status is measured and none is reported.
        streamStatusListener = listener;
    }

    public void setPreviewCallback(RESPreviewListener listener) {
        previewListener = listener;
    }

    public void setVideoChangeListener(RESVideoChangeListener listener) {
        videoChangeListener = listener;
    }

    public void setStreamingStateChangedListener(StreamingStateChangedListener listener) {
        streamingStateChangedListener = listener;
    }

    public void setAudioCaptureListener(RESAudioCaptureListener listener) {
        audioCaptureListener = listener;
    }

    public void setSelectCameraPreviewSizeListener(SelectCameraPreviewSizeListener listener) {
        // Only asked when a camera opens, which does not happen here.
        selectCameraPreviewSizeListener = listener;
    }

    /**
     * Stops streaming and preview and drops the listeners.
     */
    public void destroy() {
        stopStreaming();
        stopPreview(false);
        synchronized (syncOp) {
            prepared = false;
            hardVideoFilter = null;
            audioMixController = null;
            streamStatusListener = null;
            previewListener = null;
            videoChangeListener = null;
            audioCaptureListener = null;
            selectCameraPreviewSizeListener = null;
        }
    }
}
