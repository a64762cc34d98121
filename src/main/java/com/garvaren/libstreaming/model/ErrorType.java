package com.garvaren.libstreaming.model;

/**
 * Codes are grouped by prefix: camera and mic use -100xxx, RTMP uses -200xxx, MediaCodec uses
 * -300xxx. Callers compare the raw ints, so a new code takes the next unused number in its group
 * and never reuses a value.
 */
public class ErrorType {
    /**
     * Camera and microphone related errors which should start with error code '-100'.
     */
    public static final int CAMERA_OPEN_ERROR = -100001;
    public static final int CAMERA_NO_PERMISSION = -100002;
    public static final int CAMERA_CONFIG_ERROR = -100003;
    public static final int CAMERA_COLOR_FORMAT_ERROR = -100004;
    public static final int CAMERA_PREVIEW_FAIL = -100005;
    public static final int MIC_OPEN_ERROR = -100006;
    public static final int MIC_STATUS_ERROR = -100007;
    public static final int MIC_NOTI_PERIOD_ERROR = -100008;
    public static final int CAMERA_SWAP_FAIL = -100009;
    public static final int CAMERA_ERROR_SERVER_DIED = -100010;
    public static final int CAMERA_ERROR_EVICTED = -100011;
    public static final int CAMERA_ERROR_UNKNOWN = -100012;

    /**
     * RTMP push related errors which should start with error code '-200'.
     */
    public static final int RTMP_WRITE_ERROR = -200001;

    /**
     * MediaCodec related errors which should start with error code '-300'.
     */
    public static final int MEDIA_CODEC_VIDEO_CREATE_ERROR = -300001;
    public static final int MEDIA_CODEC_VIDEO_CONFIG_ERROR = -300002;
    public static final int MEDIA_CODEC_AUDIO_CONFIG_ERROR = -300003;
    public static final int AUDIO_MEDIA_CODEC_STATE_ERROR = -300004;
    public static final int AUDIO_MEDIA_CODEC_UNRECOVERABLE = -300005;

}
