package com.garvaren.libstreaming.model;

/**
 * Working parameters of one streaming session, filled from the config and the camera and read by
 * the encoders, the camera helper and the FLV metadata.
 */
public class RESCoreParameters {
    // camera
    public int cameraIndex;
    public boolean frontCameraRemoteMirror;
    public boolean backCameraRemoteMirror;
    public boolean customPreviewSize;
    public int previewVideoWidth;
    public int previewVideoHeight;
    public int previewColorFormat;
    public int previewMinFps;
    public int previewMaxFps;

    // video
    public int videoWidth;
    public int videoHeight;
    public int encodeWidth;
    public int encodeHeight;
    public int videoFPS;
    public int frameRate;
    public int mediacdoecAVCBitRate;
    public int encodeMode;
    public int encoderType;
    public int orientation;
    public boolean isHorizontalDefault;
    public boolean isHorizontalRotated;

    // audio
    public AacBitrate audioBitrate = AacBitrate.BITRATE_64K;
    public int audioSampleRate = 44100;
}
