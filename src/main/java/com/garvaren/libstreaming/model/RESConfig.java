/*
 * Holds the mutable settings for a streaming session: push, filter and encode modes, video sizes,
 * frame rate, bitrates, camera facing, direction and mirroring, audio source and RTMP address.
 * Instances come only from obtain(), which fills in defaults that callers then override through
 * the setters. The nested classes supply the int codes these fields hold, and PushMode and
 * DirectionMode pack their meaning into bit fields.
 */
package com.garvaren.libstreaming.model;

import android.hardware.Camera;

public class RESConfig {
    private int renderingMode;
    private int defaultCamera;
    /**
     * Holds a DirectionMode value; its rotation constants use bits 4 to 7 and its flip constants
     * bits 0 and 1.
     */
    private int backCameraDirectionMode;
    private int frontCameraDirectionMode;
    /**
     * The mirror flags are kept per camera facing; obtain() sets both to false.
     */
    private boolean frontCameraRemoteMirror;
    private boolean backCameraRemoteMirror;
    private boolean printDetailMsg;
    /**
     * Target and encode sizes are kept separately; obtain() sets them to Size(1280, 720) and
     * Size(480, 848).
     */
    private Size targetVideoSize;
    private Size encodeVideoSize;
    private Size surfaceSize;
    private int videoFPS;
    private int videoBufferQueueNum;
    private int bitRate;
    /**
     * maxBitRate and minBitrate are written only by setBitRateRange, and obtain() leaves both at
     * 0.
     */
    private int maxBitRate;
    private int minBitrate;

    /**
     * obtain() does not set encodeMode, so it stays 0 until setEncodeMode is called, and none of
     * the EncodeMode constants use 0.
     */
    private int encodeMode;
    private int filterMode;
    private int audioRecordSource;
    /**
     * Stays null until setRtmpAddr is called.
     */
    private String rtmpAddr;

    private int pushMode;

    /**
     * Private, so every instance is created through obtain() with its defaults applied.
     */
    private RESConfig() {

    }

    /**
     * Each call returns a new instance, so changes to one config do not affect another; encode
     * mode, bitrate range and RTMP address are left unset.
     */
    public static RESConfig obtain() {
        RESConfig resConfig = new RESConfig();
        resConfig.setPushMode(PushMode.INNER_AUDIO_INNER_VIDEO);
        resConfig.setFilterMode(FilterMode.SOFT);
        resConfig.setRenderingMode(RenderingMode.NativeWindow);

        resConfig.setTargetVideoSize(new Size(1280, 720));
        resConfig.setEncodeVideoSize(new Size(480, 848));
        resConfig.setVideoFPS(15);
        resConfig.setVideoBufferQueueNum(5);
        resConfig.setBitRate(2000000);
        resConfig.setPrintDetailMsg(false);

        resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);

        resConfig.setBackCameraDirectionMode(DirectionMode.FLAG_DIRECTION_ROATATION_0);
        resConfig.setFrontCameraDirectionMode(DirectionMode.FLAG_DIRECTION_ROATATION_0);
        resConfig.setFrontCameraRemoteMirror(false);
        resConfig.setBackCameraRemoteMirror(false);

        resConfig.setAudioRecordSource(AudioRecordSource.DEFAULT);
        return resConfig;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void setEncodeMode(int encodeMode) {
        this.encodeMode = encodeMode;
    }

    public void setFrontCameraRemoteMirror(boolean frontCameraRemoteMirror){
        this.frontCameraRemoteMirror = frontCameraRemoteMirror;
    }

    public void setBackCameraRemoteMirror(boolean backCameraRemoteMirror){
        this.backCameraRemoteMirror = backCameraRemoteMirror;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }

    public void setFrontCameraDirectionMode(int frontCameraDirectionMode) {
        this.frontCameraDirectionMode = frontCameraDirectionMode;
    }

    public void setBackCameraDirectionMode(int backCameraDirectionMode) {
        this.backCameraDirectionMode = backCameraDirectionMode;
    }

    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public void setPrintDetailMsg(boolean printDetailMsg) {
        this.printDetailMsg = printDetailMsg;
    }

    public void setTargetVideoSize(Size targetVideoSize) {
        this.targetVideoSize = targetVideoSize;
    }

    public void setEncodeVideoSize(Size encodeVideoSize) {
        this.encodeVideoSize = encodeVideoSize;
    }

    public void setVideoBufferQueueNum(int videoBufferQueueNum) {
        this.videoBufferQueueNum = videoBufferQueueNum;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * Takes the maximum first, then the minimum.
     */
    public void setBitRateRange(int maxBitRate, int minBitrate) {
        this.maxBitRate = maxBitRate;
        this.minBitrate = minBitrate;
    }

    public void setAudioRecordSource(int audioRecordSource) {
        this.audioRecordSource = audioRecordSource;
    }

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoBufferQueueNum() {
        return videoBufferQueueNum;
    }

    public int getBitRate() {
        return bitRate;
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }

    public Size getEncodeVideoSize() {
        return encodeVideoSize;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public int getEncodeMode() {
        return encodeMode;
    }

    public int getPushMode() {
        return pushMode;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public int getBackCameraDirectionMode() {
        return backCameraDirectionMode;
    }

    public int getFrontCameraDirectionMode() {
        return frontCameraDirectionMode;
    }

    public int getRenderingMode() {
        return renderingMode;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }

    public boolean isPrintDetailMsg() {
        return printDetailMsg;
    }

    public boolean getFrontCameraRemoteMirror(){
        return frontCameraRemoteMirror;
    }

    public boolean getBackCameraRemoteMirror(){
        return backCameraRemoteMirror;
    }

    public int getAudioRecordSource() {
        return audioRecordSource;
    }

    /**
     * obtain() selects SOFT.
     */
    public static class FilterMode {
        public final static int NONE = 0;
        public final static int HARD = 1;
        public final static int SOFT = 2;
    }

    public static class EncodeMode {
        public final static int HW_SURFACE = 1;
        public final static int HW_YUV = 2;
        public final static int SW_OPENH264 = 3;
        public final static int SW_X264 = 4;
    }

    public static class RenderingMode {
        public final static int NativeWindow = 1;
        public final static int OpenGLES = 2;
    }

    /**
     * The low two bits select the audio part (1 inner, 2 outer, 3 mixer) and bit 4 or bit 5
     * selects the video part (0x10 inner, 0x20 outer); for example, OUTER_AUDIO_INNER_VIDEO is
     * 0x10 | 0x02 = 0x12 = 18.
     */
    public static class PushMode {
        public final static int INNER_AUDIO_INNER_VIDEO = 1 << 4 | 0x01;
        public final static int INNER_AUDIO_OUTER_VIDEO = 1 << 5 | 0x01;
        public final static int OUTER_AUDIO_INNER_VIDEO = 1 << 4 | 0x02;
        public final static int OUTER_AUDIO_OUTER_VIDEO = 1 << 5 | 0x02;
        public final static int MIXER_AUDIO_INNER_VIDEO = 1 << 4 | 0x03;
        public final static int MIXER_AUDIO_OUTER_VIDEO = 1 << 5 | 0x03;
    }

    /**
     * Rotation values occupy bits 4 to 7 (16, 32, 64, 128) and flips occupy bits 0 and 1 (1, 2),
     * so the two groups never overlap; for example, 32 | 1 = 33 carries both the 90 rotation bit
     * and the horizontal flip bit.
     */
    public static class DirectionMode {
        public final static int FLAG_DIRECTION_ROATATION_0 = 1 << 4;
        public final static int FLAG_DIRECTION_ROATATION_90 = 1 << 5;
        public final static int FLAG_DIRECTION_ROATATION_180 = 1 << 6;
        public final static int FLAG_DIRECTION_ROATATION_270 = 1 << 7;
        public final static int FLAG_DIRECTION_FLIP_HORIZONTAL = 1 << 0;
        public final static int FLAG_DIRECTION_FLIP_VERTICAL = 1 << 1;
    }

    /**
     * These codes equal android.media.MediaRecorder.AudioSource.DEFAULT (0) and
     * VOICE_COMMUNICATION (7).
     */
    public static class AudioRecordSource {
        public final static int DEFAULT = 0;
        public final static int VOICE_COMMUNICATION = 7;
    }

}
