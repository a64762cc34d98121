/*
 * Three threads meet here: the caller of queueVideo, the filter HandlerThread that runs
 * processFrame, and the sender thread that runs drainEncoder. frameLock guards the buffer ring,
 * filteredFrame, the preview surface and the encoder; filterLock guards only the filter, and
 * processFrame only tries it, so a caller holding the filter never stalls frame handling. Setup
 * runs as init, initCoreParameter, initVideoMediaCodec, initYuvMediaCodecVideoBuffer, initHandler,
 * since later steps read fields the earlier ones set; streaming starts only after that. Timestamps
 * are milliseconds since startTimeMs, which each stream start moves forward.
 */
package com.garvaren.libstreaming.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.garvaren.libstreaming.core.listener.RESScreenShotListener;
import com.garvaren.libstreaming.filter.softvideofilter.BaseSoftVideoFilter;
import com.garvaren.libstreaming.model.RESConfig;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.model.RESVideoBuff;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import media.flv.MediaPacket;

/**
 * The work of the soft video core. NV21 frames given to queueVideo wait in a ring of buffers, run
 * through the soft filter on the filter thread, are drawn to the preview surface, and, while
 * streaming, go as NV12 (YUV420 semi-planar) into an H.264 MediaCodec whose output is packed into
 * FLV video tags for the collector. Frames are encoded at the video size of the config.
 */
class VideoCoreUtils {
    private static final String MIME_AVC = "video/avc";
    private static final int MSG_FRAME = 1;
    private static final long CODEC_TIMEOUT_US = 10000;

    private RESCoreParameters parameters;
    private RESConfig config;
    /**
     * Kept apart from parameters so a camera chosen before init survives; initCoreParameter copies
     * it in.
     */
    private int cameraIndex;

    private MediaFormat videoFormat;
    private MediaCodec encoder;
    private Thread senderThread;
    /**
     * Read without a lock by the sender loop and by destroySoftFilter; set true only inside
     * frameLock, after the encoder has started.
     */
    private volatile boolean streaming;
    private RESFlvDataCollector collector;
    /**
     * Base of all frame timestamps in milliseconds; set by init and moved to the current time by
     * each stream start.
     */
    private long startTimeMs;

    /**
     * Ring of NV21 frames in which valid means free: queueVideo fills only a valid buffer and
     * clears the flag, and processFrame sets it again once the frame is copied out or throttled.
     */
    private RESVideoBuff[] videoBuffs;
    /**
     * Moves only when a frame is taken, so the filter thread gets buffers in the order they were
     * filled.
     */
    private int nextBuffIndex;
    /**
     * Latest frame after the filter, still NV21; preview, encoder and screenshot read it under
     * frameLock.
     */
    private byte[] filteredFrame;
    private byte[] encoderFrame;
    /**
     * Scratch for toBitmap, one int per pixel, reused on every conversion.
     */
    private int[] argbFrame;
    private final Object frameLock = new Object();

    private HandlerThread filterThread;
    private Handler filterHandler;
    /**
     * An explicit lock because acquireVideoFilter holds it across calls until releaseVideoFilter.
     */
    private final Lock filterLock = new ReentrantLock();
    private BaseSoftVideoFilter videoFilter;
    private long lastFrameMs;
    private int sequenceNum;

    private Surface previewSurface;
    private SurfaceTexture previewTexture;
    private int previewWidth;
    private int previewHeight;

    /**
     * Frames counted in the current window, which starts at secondStartMs; drawFrameRate holds the
     * rate of the last closed window.
     */
    private int framesInSecond;
    private long secondStartMs;
    private float drawFrameRate;

    void setCurrentCamera(int camIndex) {
        cameraIndex = camIndex;
        if (parameters != null) {
            parameters.cameraIndex = camIndex;
        }
    }

    void init(RESCoreParameters parameters, RESConfig config) {
        this.parameters = parameters;
        this.config = config;
        startTimeMs = System.currentTimeMillis();
    }

    /**
     * Sizes, frame rate and bit rate of the session from the config.
     */
    void initCoreParameter() {
        parameters.cameraIndex = cameraIndex;
        parameters.videoWidth = config.getTargetVideoSize().getWidth();
        parameters.videoHeight = config.getTargetVideoSize().getHeight();
        parameters.encodeWidth = parameters.videoWidth;
        parameters.encodeHeight = parameters.videoHeight;
        parameters.videoFPS = config.getVideoFPS();
        parameters.frameRate = config.getVideoFPS();
        parameters.mediacdoecAVCBitRate = config.getBitRate();
        parameters.encodeMode = RESConfig.EncodeMode.HW_YUV;
        // Semi-planar chroma, which is why encodeFrame converts NV21 to NV12 before queueing.
        parameters.previewColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        // The filter may be in use on the filter thread, so it is resized under filterLock.
        filterLock.lock();
        try {
            if (videoFilter != null) {
                videoFilter.setSize(parameters.videoWidth, parameters.videoHeight);
            }
        } finally {
            filterLock.unlock();
        }
    }

    /**
     * Needs initCoreParameter first; the format is kept and passed to configure at each stream
     * start, asking for a key frame every 2 seconds.
     */
    void initVideoMediaCodec() {
        videoFormat = MediaFormat.createVideoFormat(MIME_AVC, parameters.encodeWidth, parameters.encodeHeight);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, parameters.previewColorFormat);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, parameters.mediacdoecAVCBitRate);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, parameters.videoFPS);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
    }

    void initYuvMediaCodecVideoBuffer() {
        int frameSize = frameSize();
        // At least one buffer, so the modulo in queueVideo never divides by zero.
        int count = Math.max(config.getVideoBufferQueueNum(), 1);
        videoBuffs = new RESVideoBuff[count];
        for (int i = 0; i < count; i++) {
            videoBuffs[i] = new RESVideoBuff(0, frameSize);
        }
        filteredFrame = new byte[frameSize];
        encoderFrame = new byte[frameSize];
        argbFrame = new int[parameters.videoWidth * parameters.videoHeight];
    }

    void initHandler() {
        filterThread = new HandlerThread("VideoFilterThread");
        filterThread.start();
        // arg1 carries the ring index from queueVideo; messages run one at a time on this thread
        // in send order.
        filterHandler = new Handler(filterThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_FRAME) {
                    processFrame(videoBuffs[msg.arg1]);
                }
            }
        };
    }

    /**
     * Starts the encoder at the config bit rate, at most maxVideoBitrate when that is above 0.
     * False when no H.264 encoder can be made or started.
     */
    boolean startYuvMediaCodecStreaming(RESFlvDataCollector flvDataCollector, long maxVideoBitrate) {
        // The cap also lowers the stored rate, so getVideoBitrate reports it: with 2,000,000
        // configured and a maximum of 1,500,000, both parameters and the format get 1,500,000
        // before configure.
        if (maxVideoBitrate > 0 && parameters.mediacdoecAVCBitRate > maxVideoBitrate) {
            parameters.mediacdoecAVCBitRate = (int) maxVideoBitrate;
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, parameters.mediacdoecAVCBitRate);
        }
        try {
            encoder = MediaCodec.createEncoderByType(MIME_AVC);
            encoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        } catch (IOException | RuntimeException e) {
            // A codec made but not configured or started is released, leaving encoder null for the
            // later null checks.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            return false;
        }
        collector = flvDataCollector;
        synchronized (frameLock) {
            // Rebases time so the stream starts near 0: startTimeMs moves to now, and frames still
            // waiting for the filter shift by the same amount, clamped at 0. With a shift of 5000,
            // a waiting frame stamped 4990 becomes 0.
            long shift = System.currentTimeMillis() - startTimeMs;
            startTimeMs += shift;
            for (RESVideoBuff buff : videoBuffs) {
                if (!buff.valid) {
                    buff.timestamp = (int) Math.max(buff.timestamp - shift, 0);
                }
            }
            // Set after the encoder has started and under frameLock, so processFrame never calls
            // encodeFrame without a codec.
            streaming = true;
        }
        senderThread = new Thread(this::drainEncoder, "VideoSenderThread");
        senderThread.start();
        return true;
    }

    boolean stopYuvMediaCodecStreaming() {
        // Cleared first so the drain loop exits; the join ensures nothing still reads output when
        // the codec stops.
        streaming = false;
        if (senderThread != null) {
            try {
                senderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            senderThread = null;
        }
        // Under frameLock, so the filter thread is not inside encodeFrame while the codec is
        // released.
        synchronized (frameLock) {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
                encoder = null;
            }
        }
        return true;
    }

    boolean destroySoftFilter() {
        if (streaming) {
            stopYuvMediaCodecStreaming();
        }
        // The filter thread is stopped and joined before the filter is released, so processFrame
        // cannot run a released filter; quitting drops any queued frame messages.
        if (filterThread != null) {
            filterThread.quit();
            try {
                filterThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            filterThread = null;
        }
        filterLock.lock();
        try {
            if (videoFilter != null) {
                videoFilter.release();
                videoFilter = null;
            }
        } finally {
            filterLock.unlock();
        }
        return true;
    }

    void reSetYuvMediaCodecVideoBitrate(int bitrate) {
        // Stored for getVideoBitrate and the next stream start; a running encoder gets the new
        // rate at once, under frameLock so it cannot be released meanwhile.
        parameters.mediacdoecAVCBitRate = bitrate;
        synchronized (frameLock) {
            if (encoder != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
                encoder.setParameters(bundle);
            }
        }
    }

    int getVideoBitrate() {
        return parameters.mediacdoecAVCBitRate;
    }

    /**
     * Frames that come faster than fps are dropped before the filter.
     */
    void reSetVideoFPS(int fps) {
        // processFrame enforces this as a minimum gap of 1000/fps whole milliseconds, e.g. 66 ms
        // at 15 fps; 0 or less turns the throttle off.
        parameters.videoFPS = fps;
    }

    void startSoftFilterPreview(SurfaceTexture surfaceTexture, int visualWidth, int visualHeight) {
        synchronized (frameLock) {
            previewTexture = surfaceTexture;
            previewSurface = new Surface(surfaceTexture);
            previewWidth = visualWidth;
            previewHeight = visualHeight;
        }
    }

    void updateSoftFilterPreview(int visualWidth, int visualHeight) {
        synchronized (frameLock) {
            previewWidth = visualWidth;
            previewHeight = visualHeight;
        }
    }

    void stopSoftFilterPreview(boolean releaseTexture) {
        synchronized (frameLock) {
            // The Surface made in startSoftFilterPreview is always released; the texture only when
            // asked, though its reference is dropped either way.
            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }
            if (releaseTexture && previewTexture != null) {
                previewTexture.release();
            }
            previewTexture = null;
        }
    }

    /**
     * Copies one NV21 frame of the video size into a free buffer of the ring; when every buffer
     * still waits for the filter thread, the frame is dropped.
     */
    void queueVideo(byte[] rawVideo) {
        // Frames that come before initHandler are ignored.
        if (filterHandler == null) {
            return;
        }
        int index;
        synchronized (frameLock) {
            // Only the buffer at the cursor is checked: if it is not yet freed, the frame is
            // dropped and the cursor stays. With 3 buffers all pending, every new frame is dropped
            // until the oldest is freed.
            RESVideoBuff buff = videoBuffs[nextBuffIndex];
            if (!buff.valid) {
                return;
            }
            // A longer input is cut to the buffer size; a shorter one leaves the rest of the
            // buffer from an earlier frame.
            System.arraycopy(rawVideo, 0, buff.data, 0, Math.min(rawVideo.length, buff.data.length));
            buff.timestamp = (int) (System.currentTimeMillis() - startTimeMs);
            buff.valid = false;
            index = nextBuffIndex;
            nextBuffIndex = (nextBuffIndex + 1) % videoBuffs.length;
        }
        filterHandler.obtainMessage(MSG_FRAME, index, 0).sendToTarget();
    }

    BaseSoftVideoFilter acquireVideoFilter() {
        // Returns with filterLock held even when no filter is set, and the same thread must call
        // releaseVideoFilter. Meanwhile processFrame passes frames through unfiltered instead of
        // waiting.
        filterLock.lock();
        return videoFilter;
    }

    void releaseVideoFilter() {
        filterLock.unlock();
    }

    void setVideoFilter(BaseSoftVideoFilter baseSoftVideoFilter) {
        filterLock.lock();
        try {
            // The old filter is released first; without parameters the new one is sized later by
            // initCoreParameter.
            if (videoFilter != null) {
                videoFilter.release();
            }
            videoFilter = baseSoftVideoFilter;
            if (videoFilter != null && parameters != null) {
                videoFilter.setSize(parameters.videoWidth, parameters.videoHeight);
            }
        } finally {
            filterLock.unlock();
        }
    }

    /**
     * The last filtered frame as a bitmap, given to the listener on the main thread.
     */
    void takeScreenShot(RESScreenShotListener listener) {
        Bitmap bitmap;
        // Converted under frameLock so the filter thread cannot overwrite filteredFrame or
        // argbFrame midway.
        synchronized (frameLock) {
            bitmap = toBitmap(filteredFrame);
        }
        new Handler(Looper.getMainLooper()).post(
                new RESScreenShotListener.RESScreenShotListenerRunable(listener, bitmap));
    }

    float getDrawFrameRate() {
        return drawFrameRate;
    }

    private int frameSize() {
        // A full Y plane plus half as many chroma bytes: 1280x720 gives 921,600 + 460,800 =
        // 1,382,400 bytes.
        return parameters.videoWidth * parameters.videoHeight * 3 / 2;
    }

    private void processFrame(RESVideoBuff buff) {
        long now = System.currentTimeMillis();
        // Throttled frames free their buffer and are not drawn, encoded or counted.
        if (parameters.videoFPS > 0 && now - lastFrameMs < 1000L / parameters.videoFPS) {
            synchronized (frameLock) {
                buff.valid = true;
            }
            return;
        }
        lastFrameMs = now;
        synchronized (frameLock) {
            boolean filtered = false;
            // When the filter is busy, absent or returns false, the raw frame is used.
            if (filterLock.tryLock()) {
                try {
                    if (videoFilter != null) {
                        filtered = videoFilter.processFrame(buff.data, filteredFrame, buff.timestamp, sequenceNum++);
                    }
                } finally {
                    filterLock.unlock();
                }
            }
            if (!filtered) {
                System.arraycopy(buff.data, 0, filteredFrame, 0, filteredFrame.length);
            }
            // The buffer is free again once its content is in filteredFrame.
            buff.valid = true;
            drawPreview();
            if (streaming) {
                encodeFrame(buff.timestamp);
            }
        }
        countFrame(now);
    }

    private void drawPreview() {
        if (previewSurface == null || !previewSurface.isValid()) {
            return;
        }
        // A new bitmap per frame, stretched over the whole preview rectangle and recycled after
        // posting.
        Bitmap bitmap = toBitmap(filteredFrame);
        Canvas canvas = previewSurface.lockCanvas(null);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, previewWidth, previewHeight), null);
        previewSurface.unlockCanvasAndPost(canvas);
        bitmap.recycle();
    }

    private void encodeFrame(int timestampMs) {
        // Waits up to 10 ms for an input buffer; if none comes, the frame is not encoded.
        int index = encoder.dequeueInputBuffer(CODEC_TIMEOUT_US);
        if (index < 0) {
            return;
        }
        nv21ToNv12(filteredFrame, encoderFrame, parameters.videoWidth, parameters.videoHeight);
        ByteBuffer input = encoder.getInputBuffer(index);
        ((Buffer) input).clear();
        input.put(encoderFrame, 0, Math.min(encoderFrame.length, input.remaining()));
        // Presentation time goes from ms to µs, e.g. 40 becomes 40,000; the size is what was
        // actually copied, capped by the input buffer.
        encoder.queueInputBuffer(index, 0, input.position(), timestampMs * 1000L, 0);
    }

    /**
     * Sends the decoder configuration once the encoder reports its format, then one FLV tag per
     * encoded frame, until streaming stops.
     */
    private void drainEncoder() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (streaming) {
            // Other negative indexes, such as a timeout, just loop back.
            int index = encoder.dequeueOutputBuffer(info, CODEC_TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat format = encoder.getOutputFormat();
                // For an AVC encoder csd-0 and csd-1 hold SPS and PPS, sent as the sequence header
                // with timestamp 0.
                ByteBuffer sps = withoutStartCode(format.getByteBuffer("csd-0"));
                ByteBuffer pps = withoutStartCode(format.getByteBuffer("csd-1"));
                collector.collect(Packager.RESDataPackager.getAVCDecoderConfigurationRecord(0, sps, pps), 6);
            } else if (index >= 0) {
                // Codec config buffers are skipped because the format change already carried SPS
                // and PPS; every dequeued buffer is still released so the codec can reuse it.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    ByteBuffer output = encoder.getOutputBuffer(index);
                    ((Buffer) output).position(info.offset);
                    ((Buffer) output).limit(info.offset + info.size);
                    // Timestamps go back from µs to ms, e.g. 40,000 becomes 40.
                    MediaPacket packet = Packager.RESDataPackager.getFrameData(
                            info.presentationTimeUs / 1000, withoutStartCode(output));
                    collector.collect(packet, 6);
                }
                encoder.releaseOutputBuffer(index, false);
            }
        }
    }

    private void countFrame(long now) {
        // A window closes once 1000 ms have passed: 24 frames over 1200 ms give 20.0. The first
        // window reports 0, since secondStartMs is still 0.
        if (now - secondStartMs >= 1000) {
            drawFrameRate = secondStartMs == 0 ? 0 : framesInSecond * 1000f / (now - secondStartMs);
            secondStartMs = now;
            framesInSecond = 0;
        }
        framesInSecond++;
    }

    private Bitmap toBitmap(byte[] nv21) {
        // Fills the shared argbFrame, so callers hold frameLock; each call creates a new bitmap.
        ColorHelper.NV21TOARGB(nv21, argbFrame, parameters.videoWidth, parameters.videoHeight);
        return Bitmap.createBitmap(argbFrame, parameters.videoWidth, parameters.videoHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * NV21 (Y plane, then V/U pairs) to NV12 (Y plane, then U/V pairs): the same layout with each
     * chroma pair swapped.
     */
    static void nv21ToNv12(byte[] nv21, byte[] nv12, int width, int height) {
        int ySize = width * height;
        System.arraycopy(nv21, 0, nv12, 0, ySize);
        // Walks the chroma bytes two at a time: for a 4x2 frame ySize is 8, and pairs (8,9) and
        // (10,11) are swapped.
        for (int i = ySize; i + 1 < ySize * 3 / 2; i += 2) {
            nv12[i] = nv21[i + 1];
            nv12[i + 1] = nv21[i];
        }
    }

    /**
     * The buffer from its first byte after a 3- or 4-byte Annex B start code, if it has one.
     */
    private static ByteBuffer withoutStartCode(ByteBuffer buffer) {
        // A duplicate, so the caller's position and limit stay while the bytes are shared. Needs
        // more than 4 bytes: 00 00 01 skips 3, 00 00 00 01 skips 4, and anything else is returned
        // from the same position.
        ByteBuffer slice = buffer.duplicate();
        int p = slice.position();
        if (slice.remaining() > 4 && slice.get(p) == 0 && slice.get(p + 1) == 0) {
            if (slice.get(p + 2) == 1) {
                ((Buffer) slice).position(p + 3);
            } else if (slice.get(p + 2) == 0 && slice.get(p + 3) == 1) {
                ((Buffer) slice).position(p + 4);
            }
        }
        return slice;
    }
}
