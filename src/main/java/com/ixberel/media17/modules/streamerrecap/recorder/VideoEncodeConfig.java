/*
 * Holds the settings the screen recorder's video encoder is set up with and turns them into the
 * MediaFormat handed to the codec. The fields are fixed at construction, and toMediaFormat reads
 * them all each time it is called.
 */
package com.ixberel.media17.modules.streamerrecap.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * What the screen is encoded with. codecName and profileLevel may be null: the encoder is then
 * chosen by mime type with its default profile.
 */
public class VideoEncodeConfig {
    final int width;
    final int height;
    /**
     * Bits per second, as MediaFormat.KEY_BIT_RATE expects.
     */
    final int bitrate;
    final int framerate;
    final int iframeInterval;
    final String codecName;
    final String mimeType;
    final MediaCodecInfo.CodecProfileLevel profileLevel;

    public VideoEncodeConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                             String codecName, String mimeType, MediaCodecInfo.CodecProfileLevel profileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.profileLevel = profileLevel;
    }

    /**
     * COLOR_FormatSurface makes the encoder take its frames from an input Surface instead of
     * filled buffers. Profile and level are set together or not at all, so a null profileLevel
     * leaves both to the encoder.
     */
    MediaFormat toMediaFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval);
        if (profileLevel != null) {
            format.setInteger(MediaFormat.KEY_PROFILE, profileLevel.profile);
            format.setInteger(MediaFormat.KEY_LEVEL, profileLevel.level);
        }
        return format;
    }
}
