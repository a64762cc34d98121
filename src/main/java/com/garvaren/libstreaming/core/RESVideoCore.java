/*
 * Declares what a video core offers its owner: choosing a camera and preparing from a config,
 * starting streaming into an FLV collector with a bit rate ceiling and stopping it, and showing,
 * resizing and stopping a preview on a SurfaceTexture. It also covers changing bit rate, frame
 * rate and size while running, screenshots, the drawn frame rate, and listeners for video size and
 * streaming-state changes.
 */
package com.garvaren.libstreaming.core;

import android.graphics.SurfaceTexture;

import com.garvaren.libstreaming.core.listener.RESScreenShotListener;
import com.garvaren.libstreaming.core.listener.RESVideoChangeListener;
import com.garvaren.libstreaming.core.listener.StreamingStateChangedListener;
import com.garvaren.libstreaming.model.RESConfig;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

/**
 * A video core: prepares the encoder from a config, previews and encodes frames, and sends the
 * encoded video to an FLV collector.
 */
public interface RESVideoCore {
    void setCurrentCamera(int camIndex);

    boolean prepare(RESConfig resConfig);

    boolean startStreaming(RESFlvDataCollector flvDataCollector, long maxVideoBitrate);

    void updateCamTexture(SurfaceTexture surfaceTexture);

    boolean stopStreaming();

    boolean destroy();

    void reSetVideoBitrate(int bitrate);

    int getVideoBitrate();

    void reSetVideoFPS(int fps);

    void reSetVideoSize(RESCoreParameters resCoreParameters);

    void startPreview(SurfaceTexture surfaceTexture, int visualWidth, int visualHeight);

    void updatePreview(int visualWidth, int visualHeight);

    void stopPreview(boolean releaseTexture);

    void takeScreenShot(RESScreenShotListener listener);

    void setVideoChangeListener(RESVideoChangeListener listener);

    float getDrawFrameRate();

    void setStreamingStateChangedListener(StreamingStateChangedListener listener);
}
