// Stand-in for the video transcoder library's MediaFormatStrategy (net.mivivex.androidtranscoder,
// not served): decides the output format of each track; null keeps the track as it is.
package net.mivivex.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
