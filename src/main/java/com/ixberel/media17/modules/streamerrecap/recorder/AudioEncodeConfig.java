/*
 * Holds audio codec settings, visible within the recorder package, and turns them into a
 * MediaFormat for an audio encoder or a muxer track.
 */
package com.ixberel.media17.modules.streamerrecap.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * What audio is encoded with when the recorder encodes it itself.
 */
public class AudioEncodeConfig {
    final String codecName;
    final String mimeType;
    final int bitRate;
    final int sampleRate;
    final int channelCount;
    final int profile;

    public AudioEncodeConfig(String codecName, String mimeType, int bitRate, int sampleRate,
                             int channelCount, int profile) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }

    /**
     * Only the mime type, sample rate, channel count, profile and bit rate go into the format;
     * codecName does not.
     */
    MediaFormat toMediaFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        // A profile of 0 stands for unset and becomes AAC LC; any other value is passed through
        // unchanged.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile == 0 ? MediaCodecInfo.CodecProfileLevel.AACObjectLC : profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }
}
