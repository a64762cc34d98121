/*
 * Runs the software (YUV buffer) video path of the streaming core by forwarding most interface
 * calls to one VideoCoreUtils helper, which holds the codec, buffer, handler and filter state. The
 * expected order is: construct with the core parameters, call prepare, start preview and
 * streaming, stop them, then destroy. Raw camera frames enter through queueVideo, and filter
 * access goes through the acquire, release and set calls. The methods that don't forward either do
 * nothing or only store the argument.
 */
package com.garvaren.libstreaming.core;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;

import com.garvaren.libstreaming.core.listener.RESScreenShotListener;
import com.garvaren.libstreaming.core.listener.RESVideoChangeListener;
import com.garvaren.libstreaming.core.listener.StreamingStateChangedListener;
import com.garvaren.libstreaming.filter.softvideofilter.BaseSoftVideoFilter;
import com.garvaren.libstreaming.model.RESConfig;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

/**
 * soft encode core
 */

public class RESSoftVideoCore implements RESVideoCore {

    /**
     * Created in the constructor and never replaced, so every delegating call reaches the same
     * helper for the life of this core.
     */
    private VideoCoreUtils utils;
    private StreamingStateChangedListener streamingStateChangedListener;

    /**
     * The reference passed to the constructor is kept here and handed to utils.init during
     * prepare, together with the config.
     */
    RESCoreParameters resCoreParameters;

    public RESSoftVideoCore(RESCoreParameters parameters) {
        utils = new VideoCoreUtils();
        resCoreParameters = parameters;
    }


    @Override
    public void setCurrentCamera(int camIndex) {
        utils.setCurrentCamera(camIndex);
    }

    @Override
    public boolean prepare(RESConfig resConfig) {
        // The five init steps run in this fixed sequence. prepare returns true unconditionally, so
        // a failure inside them shows up only as a thrown exception, never as a false result.
        utils.init(resCoreParameters, resConfig);
        utils.initCoreParameter();
        utils.initVideoMediaCodec();
        utils.initYuvMediaCodecVideoBuffer();
        utils.initHandler();
        return true;
    }

    @Override
    public boolean startStreaming(RESFlvDataCollector flvDataCollector, long maxVideoBitrate) {

        // Whether streaming started is decided entirely by the helper; its boolean result is
        // passed straight back to the caller.
        return utils.startYuvMediaCodecStreaming(flvDataCollector, maxVideoBitrate);

    }

    @Override
    public void updateCamTexture(SurfaceTexture surfaceTexture) {

    }

    @Override
    public boolean stopStreaming() {
        return utils.stopYuvMediaCodecStreaming();
    }

    @Override
    public boolean destroy() {
        // Teardown here releases only the soft filter side held by the helper; the return value is
        // the helper's.
        return utils.destroySoftFilter();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void reSetVideoBitrate(int i) {
        // The KitKat annotation (API 19) only suppresses lint warnings and adds no runtime check,
        // so callers on older devices must guard the call themselves.
        utils.reSetYuvMediaCodecVideoBitrate(i);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public int getVideoBitrate() {
        return utils.getVideoBitrate();
    }

    @Override
    public void reSetVideoFPS(int i) {
        utils.reSetVideoFPS(i);
    }

    @Override
    public void reSetVideoSize(RESCoreParameters resCoreParameters) {

    }

    @Override
    public void startPreview(SurfaceTexture surfaceTexture, int visualWidth, int visualHeight) {
        utils.startSoftFilterPreview(surfaceTexture, visualWidth, visualHeight);
    }

    @Override
    public void updatePreview(int visualWidth, int visualHeight) {
        utils.updateSoftFilterPreview(visualWidth, visualHeight);
    }

    @Override
    public void stopPreview(boolean releaseTexture) {
        utils.stopSoftFilterPreview(releaseTexture);
    }

    public void queueVideo(byte[] rawVideo) {
        // This is the entry point for raw frame bytes on the software path; the array goes to the
        // helper unchanged.
        utils.queueVideo(rawVideo);
    }

    public BaseSoftVideoFilter acquireVideoFilter() {
        return utils.acquireVideoFilter();
    }

    public void releaseVideoFilter() {
        utils.releaseVideoFilter();
    }

    public void setVideoFilter(BaseSoftVideoFilter baseSoftVideoFilter) {
        utils.setVideoFilter(baseSoftVideoFilter);
    }

    @Override
    public void takeScreenShot(RESScreenShotListener listener) {
        utils.takeScreenShot(listener);
    }

    @Override
    public void setVideoChangeListener(RESVideoChangeListener listener) {

    }

    @Override
    public float getDrawFrameRate() {
        return utils.getDrawFrameRate();
    }

    @Override
    public void setStreamingStateChangedListener(StreamingStateChangedListener listener) {
        // A null argument is ignored, so passing null cannot clear a listener that was set
        // earlier.
        if (listener != null) {
            this.streamingStateChangedListener = listener;
        }
    }
}
