/*
 * Bridges frames read back by OriginalHardVideoFilter to a software Encoder and runs each encode
 * through this Handler's queue on the main thread. start installs the static frame listener,
 * computes the flip flag, and creates and starts the encoder. Frames then pass through onEncode,
 * which keeps at most one frame queued, and handleMessage hands each one on with the latest width
 * and height. setMirror empties the queue and skips one incoming frame when mirroring changes.
 */
package com.garvaren.libstreaming.core.encoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvaren.libstreaming.filter.hardvideofilter.OriginalHardVideoFilter;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

//软编码
public class SoftwareEncoder extends Handler {
    private final static int WHAT_ENCODE = 0;
    private Encoder softwareEncoder = null;
    private int width;
    private int height;
    private boolean isStreaming = false;
    private RESCoreParameters coreParameters = null;
    private RESFlvDataCollector dataCollector = null;
    /**
     * Lock for queueFrame and dropNextFrame, which onEncode and handleMessage both change,
     * possibly from different threads.
     */
    private Object syncFrameNum = new Object();
    private int queueFrame = 0;
    private long startTime = 0L;
    private boolean dropNextFrame = false;
    private boolean isFlip = false;

    public SoftwareEncoder(RESCoreParameters coreParameters) {
        // Whatever thread calls onEncode, the encode itself runs on the main looper.
        super(Looper.getMainLooper());
        this.coreParameters = coreParameters;
    }

    public SoftwareEncoder(RESCoreParameters coreParameters, RESFlvDataCollector dataCollector, long startTime) {
        super(Looper.getMainLooper());
        this.coreParameters = coreParameters;
        this.dataCollector = dataCollector;
        this.startTime = startTime;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case WHAT_ENCODE:
                synchronized (syncFrameNum) {
                    // Decremented before encoding, so onEncode can queue the next frame while this
                    // one is still being encoded.
                    queueFrame--;
                }
                if (softwareEncoder != null) {
                    softwareEncoder.onEncode((byte[]) msg.obj, width, height);
                }
                break;
        }
    }

    public void onEncode(byte[] data) {
        if (!isStreaming) return;
        synchronized (syncFrameNum) {
            // A frame that arrives while another is still queued is discarded, so at most one
            // frame waits. The first frame after setMirror is discarded as well.
            if (queueFrame < 1) {
                if (dropNextFrame) {
                    dropNextFrame = false;
                } else {
                    sendMessage(obtainMessage(WHAT_ENCODE, data));
                    queueFrame++;
                }
            }
        }
    }


    public void setDataCollector(RESFlvDataCollector dataCollector) {
        this.dataCollector = dataCollector;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void start() {
        isStreaming = true;
        queueFrame = 0;
        // The listener is a static field, so only the most recently started SoftwareEncoder
        // receives frames.
        OriginalHardVideoFilter.getFrameListener = new OriginalHardVideoFilter.IGetFrameListener() {
            @Override
            public void onSuccess(byte[] pixel, int width, int height) {
                SoftwareEncoder.this.width = width;
                SoftwareEncoder.this.height = height;
                SoftwareEncoder.this.onEncode(pixel);
            }
        };
        // cameraIndex 1 uses the front-camera mirror setting; any other index uses the back-camera
        // one.
        updateFlipStatus(coreParameters.cameraIndex, coreParameters.cameraIndex == 1 ? coreParameters.frontCameraRemoteMirror : coreParameters.backCameraRemoteMirror);
        // The encoder is created once and kept across stop and start, so a later setDataCollector
        // or setStartTime does not reach an existing encoder.
        if (softwareEncoder == null) {
            softwareEncoder = SoftwareEncodeHelper.createEncoder(coreParameters, dataCollector, startTime, isFlip);
        }
        if (softwareEncoder != null) {
            softwareEncoder.start();
        }
    }

    public void stop() {
        if (softwareEncoder != null) {
            softwareEncoder.stop();
        }
        // The listener stays installed after stop; with isStreaming false, onEncode ignores its
        // frames.
        isStreaming = false;
        queueFrame = 0;
    }

    public void adjustBitRate(int bitRate) {
        if (softwareEncoder != null) {
            softwareEncoder.adjustBitRate(bitRate);
        }
    }

    public void adjustFrameRate(int frameRate) {
        if (softwareEncoder != null) {
            softwareEncoder.adjustFps(frameRate);
        }
    }

    public void setMirror(int cameraIndex, boolean isMirror) {
        synchronized (syncFrameNum) {
            // Removing pending frames and skipping the next arrival means no frame queued before
            // the change is encoded after it.
            removeMessages(WHAT_ENCODE);
            queueFrame = 0;
            dropNextFrame = true;
        }
        updateFlipStatus(cameraIndex, isMirror);
    }


    public void updateCameraIndex(int cameraIndex) {
        updateFlipStatus(cameraIndex, cameraIndex == 1 ? coreParameters.frontCameraRemoteMirror : coreParameters.backCameraRemoteMirror);
    }

    private void updateFlipStatus(int cameraIndex, boolean isMirror) {
        // Flip is on for the front camera (1) with mirroring and for the back camera (0) without
        // it. For example, front with isMirror false gives no flip, and any other cameraIndex
        // never flips.
        if ((cameraIndex == 1 && isMirror)
            || (cameraIndex == 0 && !isMirror)) {
            isFlip = true;
        } else {
            isFlip = false;
        }
        if (softwareEncoder != null) {
            softwareEncoder.setMirror(isFlip);
        }
    }

}
