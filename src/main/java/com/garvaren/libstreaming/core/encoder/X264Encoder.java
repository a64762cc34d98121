/*
 * Drives a native x264-based encoder through JNI. start pushes resolution, frame rate, bit rate,
 * GOP and preset into the native side and opens it, and isEncoding records whether that succeeded.
 * onEncode passes RGBA frames in with a millisecond timestamp while isEncoding is true.
 * onSoftEncodedData turns encoded H.264 buffers into FLV packets, as a decoder configuration
 * record or as frame data, for the collector.
 */
package com.garvaren.libstreaming.core.encoder;

import android.util.Log;

import com.garvaren.libstreaming.core.Packager;
import com.garvaren.libstreaming.model.RESCoreParameters;
import com.garvaren.libstreaming.rtmp.RESFlvDataCollector;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import media.flv.MediaPacket;

public class X264Encoder implements Encoder {
    static {
        try {
            // Load failures are only logged; any native method called afterwards throws
            // UnsatisfiedLinkError.
            System.loadLibrary("yuv");
            System.loadLibrary("media17encoder");
        } catch (UnsatisfiedLinkError e) {
            Log.d("17_g", "Couldn't load CallApi " + e.getMessage());
        }
    }

    private RESCoreParameters coreParameters = null;
    private RESFlvDataCollector dataCollector = null;
    private boolean canSoftEncode = false;
    private boolean isEncoding = false;
    private boolean isFlip = false;
    private long startTime = 0L;
    /**
     * Lock that keeps start, stop and onEncode apart, so a frame is never handed over while the
     * native encoder is being opened or closed.
     */
    private Object syncCommand = new Object();

    public X264Encoder(RESCoreParameters coreParameters, RESFlvDataCollector dataCollector, long startTime,
                       boolean isFlip) {
        this.coreParameters = coreParameters;
        this.dataCollector = dataCollector;
        this.startTime = startTime;
        this.isFlip = isFlip;
    }

    //原始数组送入编码器编码
    @Override
    public void onEncode(byte[] rawByteArray, int width, int height) {
        synchronized (syncCommand) {
            if (isEncoding) {
                // Timestamps are milliseconds since startTime; for example, a startTime of 1000
                // and a current time of 1450 gives 450.
                long timeStamp = System.currentTimeMillis() - startTime;
                // Rotation is fixed at 180, and the flip flag is read once per frame.
                RGBASoftEncode(rawByteArray, width, height, isFlip, 180, timeStamp);
            }
        }

    }

    @Override
    public boolean stop() {
        synchronized (syncCommand) {
            closeSoftEncoder();
            isEncoding = false;
        }
        return true;
    }

    @Override
    public void adjustBitRate(int bitrate) {
        adjustEncoderBitRate(bitrate);
    }

    @Override
    public void adjustFps(int fps) {
    }

    @Override
    public void setMirror(boolean isFlip) {
        // Takes effect from the next onEncode call onward.
        this.isFlip = isFlip;
    }

    @Override
    public boolean start() {
        synchronized (syncCommand) {
            setEncoderResolution(coreParameters.encodeWidth, coreParameters.encodeHeight);
            setEncoderFps(coreParameters.videoFPS);
            setEncoderBitRate(coreParameters.mediacdoecAVCBitRate);
            // A GOP of twice the frame rate gives one keyframe every two seconds; for example, 15
            // fps gives a GOP of 30 frames.
            setEncoderGop(coreParameters.videoFPS * 2);
            setEncoderPreset("superfast");
            // After a failed open isEncoding is false, so onEncode ignores every frame until a
            // later start succeeds.
            canSoftEncode = openSoftEncoder();
            if (canSoftEncode) {
                isEncoding = true;
            } else {
                isEncoding = false;
            }
            return canSoftEncode;
        }
    }


    private void onSoftEncodedData(byte[] data, long pts, boolean isKeyFrame) {
        MediaPacket resFlvData;
        // A buffer beginning with an SPS is treated as the parameter sets. SPS and PPS are cut out
        // and packed as an AVC decoder configuration record with timestamp 0.
        if (SoftwareEncodeHelper.isSps(data)) {
            byte[] sps = SoftwareEncodeHelper.getParseData(data, 7);
            byte[] pps = SoftwareEncodeHelper.getParseData(data, 8);
            resFlvData = Packager.RESDataPackager.getAVCDecoderConfigurationRecord(0,
                    ByteBuffer.wrap(sps), ByteBuffer.wrap(pps));
        } else {
            // Other buffers skip their first four bytes, the four-byte start code, and the rest is
            // packed as frame data with the given pts.
            ByteBuffer bb = ByteBuffer.wrap(data);
            ((Buffer) bb).position(4);
            ((Buffer) bb).limit(data.length);
            resFlvData = Packager.RESDataPackager.getFrameData(pts, bb);
        }
        if (dataCollector != null) {
            dataCollector.collect(resFlvData, 6);
        }

    }

    //打开libx264
    //native function;
    private native boolean openSoftEncoder();

    //设置videowidth 和 videoheight
    //native function
    private native void setEncoderResolution(int outWidth, int outHeight);

    //设置videofps
    //native function
    private native void setEncoderFps(int fps);

    //设置videogop
    //native function
    private native void setEncoderGop(int gop);

    //设置videopreset
    //native function
    private native void setEncoderPreset(String preset);

    //设置videobitrate
    //native function
    private native void setEncoderBitRate(int bitRate);

    //调整videobitrate
    //native function
    private native void adjustEncoderBitRate(int bitRate);

    //调整videofps
    //native function
    private native void adjustEncoderFps(int fps);

    //关闭libx264
    //native function
    private native void closeSoftEncoder();


    //native function
    //rgbatoi420
    private native byte[] RGBAToI420(byte[] input, int width, int height, boolean flip, int rotate);

    //rgbatonv12
    private native byte[] RGBAToNV12(byte[] input, int width, int height, boolean flip, int rotate);

    //rgb软编码
    //native function
    private native int RGBASoftEncode(byte[] input, int width, int height, boolean flip, int rotate, long pts);
}
