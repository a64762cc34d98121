// Stand-in for the video transcoder library's MediaTranscoder (net.mivivex.androidtranscoder, not
// served). It does no re-encoding: tracks whose strategy returns null are copied into an MP4 with
// MediaExtractor/MediaMuxer; a track the strategy wants in a new format makes the job fail through
// the listener.
package net.mivivex.androidtranscoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import net.mivivex.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MediaTranscoder {
    private static volatile MediaTranscoder instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MediaTranscoder");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Callbacks always reach the main thread here, while the library posts them to the looper of
     * the thread that started the job and falls back to the main looper only when that thread has
     * none.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The shared transcoder (getInstance). */
    public static MediaTranscoder a() {
        if (instance == null) {
            synchronized (MediaTranscoder.class) {
                if (instance == null) {
                    instance = new MediaTranscoder();
                }
            }
        }
        return instance;
    }

    /** Writes the input to outPath as an MP4 (transcodeVideo); cancelling the future cancels the job. */
    public Future<Void> b(final FileDescriptor input, final String outPath,
                          final MediaFormatStrategy strategy, final Listener listener) {
        return executor.submit(() -> {
            try {
                copy(input, outPath, strategy, listener);
                handler.post(listener::b);
            } catch (InterruptedException e) {
                handler.post(listener::c);
            } catch (Exception e) {
                handler.post(() -> listener.a(e));
            }
            return null;
        });
    }

    private void copy(FileDescriptor input, String outPath, MediaFormatStrategy strategy,
                      Listener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] outTracks = new int[extractor.getTrackCount()];
            long durationUs = 0;
            int bufferSize = 1 << 20;
            // Every audio and video track is copied here, while the library keeps only the first
            // video track and the first audio track.
            for (int i = 0; i < outTracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                boolean video = mime != null && mime.startsWith("video/");
                boolean audio = mime != null && mime.startsWith("audio/");
                outTracks[i] = -1;
                if (!video && !audio) {
                    continue;
                }
                MediaFormat wanted = video ? strategy.createVideoOutputFormat(format)
                        : strategy.createAudioOutputFormat(format);
                if (wanted != null) {
                    throw new UnsupportedOperationException(
                            "track " + mime + " needs re-encoding, which this transcoder does not do");
                }
                if (video && format.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION));
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                outTracks[i] = muxer.addTrack(format);
                extractor.selectTrack(i);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            int track;
            while ((track = extractor.getSampleTrackIndex()) >= 0) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break; // no sample left
                }
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTracks[track], buffer, info);
                if (durationUs > 0) {
                    final double progress = Math.min(1.0, (double) info.presentationTimeUs / durationUs);
                    int percent = (int) (progress * 100);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(() -> listener.d(progress));
                    }
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    public interface Listener {
        /** Progress from 0 to 1 (onTranscodeProgress). */
        void d(double progress);

        /** The output file is complete (onTranscodeCompleted). */
        void b();

        /** The job was cancelled (onTranscodeCanceled). */
        void c();

        /** The job failed (onTranscodeFailed). */
        void a(Exception exception);
    }
}
