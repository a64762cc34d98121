// Stand-in for the video transcoder library's MediaFormatStrategyPresets
// (net.mivivex.androidtranscoder, not served): the one preset the app asks for.
package net.mivivex.androidtranscoder.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public final class MediaFormatStrategyPresets {
    private MediaFormatStrategyPresets() {
    }

    /**
     * A strategy for AVC video of at most 1280x720 at the given bitrate, and AAC audio at the given
     * bitrate and channel count. A track that already meets it is kept as it is (null).
     */
    public static MediaFormatStrategy a(final int videoBitrate, final int audioBitrate, final int audioChannels) {
        return new MediaFormatStrategy() {
            @Override
            public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
                int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                // The library's 720p preset passes a video through by its size alone and rejects
                // one that is not 16:9, while this stub also checks codec and bitrate and scales
                // any ratio.
                if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(inputFormat.getString(MediaFormat.KEY_MIME))
                        && Math.max(width, height) <= 1280 && Math.min(width, height) <= 720
                        && atMost(inputFormat, videoBitrate)) {
                    return null;
                }
                float scale = Math.min(1f, Math.min(1280f / Math.max(width, height), 720f / Math.min(width, height)));
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                        Math.round(width * scale) & ~1, Math.round(height * scale) & ~1);
                format.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                return format;
            }

            @Override
            public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
                if (MediaFormat.MIMETYPE_AUDIO_AAC.equals(inputFormat.getString(MediaFormat.KEY_MIME))
                        && inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == audioChannels
                        && atMost(inputFormat, audioBitrate)) {
                    return null;
                }
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                        inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), audioChannels);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                format.setInteger(MediaFormat.KEY_BIT_RATE, audioBitrate);
                return format;
            }
        };
    }

    private static boolean atMost(MediaFormat format, int bitrate) {
        return !format.containsKey(MediaFormat.KEY_BIT_RATE) || format.getInteger(MediaFormat.KEY_BIT_RATE) <= bitrate;
    }
}
