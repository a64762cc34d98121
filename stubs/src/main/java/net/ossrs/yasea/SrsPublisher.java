// Stand-in for yasea (net.ossrs.yasea RTMP publisher, not served): no camera is opened, nothing is
// encoded or sent.
// Publishing goes through its states on the publisher's own thread: startPublish reports
// connecting then connected, stopPublish reports stopped; no socket is opened and no frame sent.
package net.ossrs.yasea;

import com.seu.magicfilter.utils.MagicFilterType;

import net.ossrs.yasea.rtmp.RtmpPublisher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SrsPublisher {
    private final ExecutorService events = Executors.newSingleThreadExecutor();
    private RtmpPublisher.EventHandler publishHandler;
    private int cameraId;
    private boolean publishing;

    public SrsPublisher(SrsCameraView view) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setVideoHDMode() {
    }

    public void swithToSoftEncoder() {
    }

    public void startCamera() {
    }

    public void setPublishEventHandler(RtmpPublisher.EventHandler handler) {
        this.publishHandler = handler;
    }

    public void setRecordEventHandler(SrsMp4Muxer.EventHandler handler) {
    }

    public void setNetworkEventHandler(SrsEncoder.EventHandler handler) {
    }

    public synchronized void startPublish(final String rtmpUrl) {
        if (publishing) {
            return;
        }
        publishing = true;
        final RtmpPublisher.EventHandler handler = publishHandler;
        if (handler != null) {
            events.execute(() -> {
                handler.onRtmpConnecting("Connecting to " + rtmpUrl);
                handler.onRtmpConnected("Connected (no media is sent)");
            });
        }
    }

    public synchronized void stopPublish() {
        if (!publishing) {
            return;
        }
        publishing = false;
        final RtmpPublisher.EventHandler handler = publishHandler;
        if (handler != null) {
            events.execute(() -> handler.onRtmpStopped("Stopped"));
        }
    }

    public int getCamraId() {
        return cameraId;
    }

    public void switchCameraFace(int id) {
        cameraId = id;
    }

    public void setFlashMode(boolean on) {
    }

    /** No camera runs, so no filter is applied. */
    public boolean switchCameraFilter(MagicFilterType type) {
        return false;
    }
}
