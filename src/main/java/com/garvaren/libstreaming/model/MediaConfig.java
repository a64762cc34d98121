/*
 * Holds every setting a streaming session reads, as plain fields behind getters and setters,
 * together with the integer constant sets those settings take. The constructor is private, so
 * obtain is the only way to get an instance, and it gives most fields a default before returning.
 * Setters store whatever they are given with no checks or cross-field changes, so callers change
 * defaults by calling setters on the object obtain returned.
 */
package com.garvaren.libstreaming.model;

import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

public class MediaConfig {

    /**
     * Each push mode ORs a video bit, 0x10 or 0x20, with an audio value of 1, 2 or 3 in the low
     * two bits, so the two halves never overlap; INNER_AUDIO_INNER_VIDEO is 0x11 (17) and
     * MIXER_AUDIO_OUTER_VIDEO is 0x23 (35).
     */
    public static class PushMode {
        public static final int INNER_AUDIO_INNER_VIDEO = 0x00000010
                | 0x00000001;
        public static final int OUTER_AUDIO_INNER_VIDEO = 0x00000010
                | 0x00000002;
        public static final int INNER_AUDIO_OUTER_VIDEO = 0x00000020
                | 0x00000001;
        public static final int OUTER_AUDIO_OUTER_VIDEO = 0x00000020
                | 0x00000002;

        public static final int MIXER_AUDIO_INNER_VIDEO = 0x00000010
                | 0x00000003;
        public static final int MIXER_AUDIO_OUTER_VIDEO = 0x00000020
                | 0x00000003;
    }


    public static class AudioRecordSource {
        /**
         * 0 is the same value as MediaRecorder.AudioSource.DEFAULT, while VOICE_COMMUNICATION is
         * taken straight from MediaRecorder.
         */
        public static final int DEFAULT = 0 ;
        public static final int VOICE_COMMUNICATION = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    }


    /**
     * Values start at 1, so the 0 that an unset encodeMode holds matches none of them.
     */
    public static class EncodeMode {
        public static final int HW_SURFACE = 1;
        public static final int HW_YUV = 2;
        public static final int SW_OPENH264 = 3;
    }

    /**
     * FilterMode and RenderingMode are plain ordinals; obtain picks SOFT and NativeWindow.
     */
    public static class FilterMode {
        public static final int NONE = 0;
        public static final int HARD = 1;
        public static final int SOFT = 2;
    }

    public static class RenderingMode {
        public static final int NativeWindow = 1;
        public static final int OpenGLES = 2;
    }

    /**
     * Rotations use bits 0x10 to 0x80 and flips use 0x01 and 0x02, so one rotation can be ORed
     * with either or both flips; ROATATION_90 with FLIP_HORIZONTAL is 0x21.
     */
    public static class DirectionMode {
        public static final int FLAG_DIRECTION_ROATATION_0 = 0x00000010;
        public static final int FLAG_DIRECTION_ROATATION_90 = 0x00000020;
        public static final int FLAG_DIRECTION_ROATATION_180 = 0x00000040;
        public static final int FLAG_DIRECTION_ROATATION_270 = 0x00000080;
        public static final int FLAG_DIRECTION_FLIP_HORIZONTAL = 0x00000001;
        public static final int FLAG_DIRECTION_FLIP_VERTICAL = 0x00000002;
    }


    /**
     * obtain sets a PushMode value here, but the setter accepts any int.
     */
    private int pushMode;
    /**
     * obtain never sets this, so a fresh config holds 0 until setEncodeMode is called.
     */
    private int encodeMode;
    private int filterMode;
    private int renderingMode;
    /**
     * Kept apart from encodeVideoSize; obtain gives this Size(1280, 720) and that one Size(480,
     * 848).
     */
    private Size targetVideoSize;
    private int videoFPS;
    private int videoBufferQueueNum;
    /**
     * obtain's default is 2 * 1000 * 1000, that is 2,000,000.
     */
    private int bitRate;            //编码比特
    /**
     * Holds a MediaCodecInfo.EncoderCapabilities bitrate mode constant; obtain chooses
     * BITRATE_MODE_CBR.
     */
    private int bitRateMode;        //编码模式
    /**
     * bitRateMin and bitRateMax are written only through setBitRateRange and stay 0 in a config
     * from obtain.
     */
    private int bitRateMin;
    private int bitRateMax;

    private boolean printDetailMsg;
    /**
     * Holds a Camera.CameraInfo facing constant, CAMERA_FACING_BACK by default.
     */
    private int defaultCamera;
    /**
     * Each camera keeps its own DirectionMode flag combination; obtain starts both at ROATATION_0
     * with no flip bits.
     */
    private int frontCameraDirectionMode;
    private int backCameraDirectionMode;
    /**
     * Mirroring is chosen per camera, and obtain turns both off.
     */
    private boolean frontCameraRemoteMirror;
    private boolean backCameraRemoteMirror;
    /**
     * obtain leaves this null; nothing in this class fills it in.
     */
    private String rtmpAddr;
    private Size encodeVideoSize;
    private int audioRecordSource;
    /**
     * obtain does not set this, so it starts false, unlike enableVideo and enableAudio, which
     * obtain sets to true.
     */
    private boolean enableCamera;

    private boolean enableVideo;
    private boolean enableAudio;
    /**
     * obtain sets BITRATE_64K, so a fresh config is non-null here; the NonNull annotations ask
     * callers to keep it that way but are not checked at runtime.
     */
    @NonNull
    private  AacBitrate aacBitrate;


    private MediaConfig() {
    }

    /**
     * Applies the defaults through the public setters; fields it does not touch (encodeMode,
     * enableCamera, rtmpAddr, bitRateMin, bitRateMax) keep Java's 0, false or null.
     */
    public static MediaConfig obtain() {
        MediaConfig config = new MediaConfig();
        config.setPushMode(PushMode.INNER_AUDIO_INNER_VIDEO);
        config.setFilterMode(FilterMode.SOFT);
        config.setRenderingMode(RenderingMode.NativeWindow);
        config.setTargetVideoSize(new Size(1280, 720));
        config.setEncodeVideoSize(new Size(480, 848));
        config.setVideoFPS(15);
        config.setVideoBufferQueueNum(5);
        config.setBitRate(2 * 1000 * 1000);
        config.setPrintDetailMsg(false);
        config.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        config.setBackCameraDirectionMode(DirectionMode.FLAG_DIRECTION_ROATATION_0);
        config.setFrontCameraDirectionMode(DirectionMode.FLAG_DIRECTION_ROATATION_0);
        config.setFrontCameraRemoteMirror(false);
        config.setBackCameraRemoteMirror(false);
        config.setAudioRecordSource(AudioRecordSource.DEFAULT);
        config.setEnableVideo(true);
        config.setEnableAudio(true);
        config.setBitRateMode(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);

        config.setAacBitrate(AacBitrate.BITRATE_64K);
        return config;
    }

    public int getPushMode() {
        return pushMode;
    }

    public void setPushMode(int pushMode) {
        this.pushMode = pushMode;
    }

    public int getEncodeMode() {
        return encodeMode;
    }

    public void setEncodeMode(int encodeMode) {
        this.encodeMode = encodeMode;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public int getRenderingMode() {
        return renderingMode;
    }

    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public Size getTargetVideoSize() {
        return targetVideoSize;
    }

    public void setTargetVideoSize(Size targetVideoSize) {
        this.targetVideoSize = targetVideoSize;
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

    public void setVideoBufferQueueNum(int videoBufferQueueNum) {
        this.videoBufferQueueNum = videoBufferQueueNum;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getDefaultCamera() {
        return defaultCamera;
    }

    public void setDefaultCamera(int defaultCamera) {
        this.defaultCamera = defaultCamera;
    }

    public boolean isPrintDetailMsg() {
        return printDetailMsg;
    }

    public void setPrintDetailMsg(boolean printDetailMsg) {
        this.printDetailMsg = printDetailMsg;
    }

    public int getFrontCameraDirectionMode() {
        return frontCameraDirectionMode;
    }

    public void setFrontCameraDirectionMode(int frontCameraDirectionMode) {
        this.frontCameraDirectionMode = frontCameraDirectionMode;
    }

    public int getBackCameraDirectionMode() {
        return backCameraDirectionMode;
    }

    public void setBackCameraDirectionMode(int backCameraDirectionMode) {
        this.backCameraDirectionMode = backCameraDirectionMode;
    }

    public boolean getFrontCameraRemoteMirror() {
        return frontCameraRemoteMirror;
    }

    public void setFrontCameraRemoteMirror(boolean frontCameraRemoteMirror) {
        this.frontCameraRemoteMirror = frontCameraRemoteMirror;
    }

    public boolean getBackCameraRemoteMirror() {
        return backCameraRemoteMirror;
    }

    public void setBackCameraRemoteMirror(boolean backCameraRemoteMirror) {
        this.backCameraRemoteMirror = backCameraRemoteMirror;
    }

    public String getRtmpAddr() {
        return rtmpAddr;
    }

    public void setRtmpAddr(String rtmpAddr) {
        this.rtmpAddr = rtmpAddr;
    }

    public Size getEncodeVideoSize() {
        return encodeVideoSize;
    }

    public void setEncodeVideoSize(Size encodeVideoSize) {
        this.encodeVideoSize = encodeVideoSize;
    }


    public int getAudioRecordSource() {
        return audioRecordSource;
    }

    public void setAudioRecordSource(int audioRecordSource) {
        this.audioRecordSource = audioRecordSource;
    }


    public boolean isEnableCamera() {
        return enableCamera;
    }

    public void setEnableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
    }


    public boolean isEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    public boolean isEnableAudio() {
        return enableAudio;
    }

    public void setEnableAudio(boolean enableAudio) {
        this.enableAudio = enableAudio;
    }

    public int getBitRateMode() {
        return bitRateMode;
    }

    public void setBitRateMode(int bitRateMode) {
        this.bitRateMode = bitRateMode;
    }

    /**
     * Stores both bounds as given in one call; min is not compared with max.
     */
    public void setBitRateRange(int min, int max) {
        this.bitRateMin = min;
        this.bitRateMax = max;
    }



    @NonNull
    public AacBitrate getAacBitrate() {
        return aacBitrate;
    }

    public void setAacBitrate(@NonNull AacBitrate aacBitrate) {
        this.aacBitrate = aacBitrate;
    }
}
