/*
 * Builds the output MediaFormats for a transcoder from the input track formats, using the bitrates
 * and channel count fixed in the constructor. Audio becomes AAC-LC at the input sample rate. Video
 * becomes AVC scaled so the longer side is 640, then raised so the height is at least 240 or the
 * width at least 320. Frames are fed to the encoder through a Surface.
 */
package net.mivivex.androidtranscoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

@SuppressWarnings("WeakerAccess")
public class CustomizeFormatStrategy implements MediaFormatStrategy {

    private final int videoBitrate;
    private final int audioBitrate;
    private final int audioChannelCount;


    /**
     * Set up parameters for transcoding.
     *
     * @param videoBitrate      Used as MediaFormat.KEY_BIT_RATE for video track.
     * @param audioBitrate      Used as MediaFormat.KEY_BIT_RATE for audio track.
     * @param audioChannelCount Used as MediaFormat.KEY_CHANNEL_COUNT.
     */

    public CustomizeFormatStrategy(int videoBitrate, int audioBitrate, int audioChannelCount) {
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.audioChannelCount = audioChannelCount;
    }

    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        // A value of -1 for either audio setting, or a null input, makes this return null.
        if (inputFormat == null || audioBitrate == -1 || audioChannelCount == -1)
            return null;
        // The sample rate is copied from the input, so this step keeps the rate unchanged.
        int sampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, audioChannelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
        return format;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {

        int inputWidth = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int inputHeight = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);

        // Scale so that the longer side becomes 640
        float scale = 640.0f / Math.max(inputWidth, inputHeight);

        // Math.ceil rounds fractional sizes up. For example, a 1280x720 input gives scale 0.5 and
        // a 640x360 output.
        int outWidth = (int) Math.ceil(inputWidth * scale);
        int outHeight = (int) Math.ceil(scale * inputHeight);
        // Only one branch applies, and the height check runs first. For a 400x1280 input, the
        // first scaling gives 200x640, so the else branch sets the height to ceil(1280 * 0.8) =
        // 1024 and the width to 320.
        if (outHeight < 240) {
            outWidth = (int) Math.ceil(inputWidth * (240.0f / inputHeight));
            outHeight = 240;
        } else if (outWidth < 320) {
            outHeight = (int) Math.ceil(inputHeight * (320.0f / inputWidth));
            outWidth = 320;
        }

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // KEY_I_FRAME_INTERVAL is in seconds, so at 30 fps a key frame comes about every 90
        // frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        return format;
    }

}
