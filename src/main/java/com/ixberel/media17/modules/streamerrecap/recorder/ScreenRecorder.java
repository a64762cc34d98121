/*
 * After startRecording, the recorder's work runs on one HandlerThread: prepare, the video codec's
 * asynchronous callbacks (whose handler is that thread) and a requested stop. writeSampleData is
 * public and not posted to that thread, so the muxer and track state are guarded by lock. The
 * muxer starts on the codec's first output-format change. finish runs once, releasing the display,
 * the encoder, the muxer and the thread, then reports to onStop.
 */
package com.ixberel.media17.modules.streamerrecap.recorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Records the screen into the given file: the projection is shown on a virtual display whose
 * surface feeds a video encoder, and the encoded video goes into an MP4 muxer together with the
 * encoded audio handed in through writeSampleData (the AAC frames the stream already encodes).
 * The audio track is kept only when its codec config arrived before the video format was known.
 */
public class ScreenRecorder {

    /**
     * onStart runs after prepare succeeds, onRecording for each non-empty video frame with its
     * time in microseconds, and onStop once, with null or the error that ended the recording.
     */
    public interface Callback {
        void onStart();

        void onRecording(long timeInUs);

        void onStop(Throwable error);
    }

    private static final String DISPLAY_NAME = "ScreenRecorder";

    private final VideoEncodeConfig videoConfig;
    private final AudioEncodeConfig audioConfig;
    private final int dpi;
    private final MediaProjection projection;
    private final ScreenRecorderFile recorderFile;

    /**
     * Guards muxer, muxerStarted, the track indexes and audioConfigData.
     */
    private final Object lock = new Object();
    /**
     * Lets finish run at most once, even when an error and a stop both reach it.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);
    private Callback callback;
    private HandlerThread worker;
    private Handler handler;
    private VideoEncoder videoEncoder;
    private VirtualDisplay virtualDisplay;
    private MediaMuxer muxer;
    private boolean muxerStarted;
    /**
     * -1 means no track added; audioTrack stays -1 when no audio format can be built, and audio
     * samples are then dropped.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private ByteBuffer audioConfigData;

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, int dpi,
                          MediaProjection projection, ScreenRecorderFile recorderFile) {
        this.videoConfig = video;
        this.audioConfig = audio;
        this.dpi = dpi;
        this.projection = projection;
        this.recorderFile = recorderFile;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startRecording() {
        // worker is never reset, so each instance starts at most once; later calls are ignored.
        if (worker != null) {
            return;
        }
        worker = new HandlerThread(DISPLAY_NAME);
        worker.start();
        handler = new Handler(worker.getLooper());
        // Runs prepare on the worker, the same thread the codec callbacks will use.
        handler.post(() -> {
            try {
                prepare();
                if (callback != null) {
                    callback.onStart();
                }
            } catch (Exception e) {
                // If prepare fails, onStart is not called and onStop receives the error.
                finish(e);
            }
        });
    }

    public void stopRecording() {
        // Without startRecording there is nothing to stop.
        if (handler == null) {
            return;
        }
        // Posted, so it runs after the codec callbacks already queued on the worker.
        handler.post(() -> finish(null));
    }

    /**
     * Takes encoded audio; a codec-config buffer gives the audio track's format.
     */
    public void writeSampleData(MediaCodec.BufferInfo info, ByteBuffer data) {
        if (info == null || data == null) {
            return;
        }
        synchronized (lock) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // Copies only the valid bytes, from offset to offset+size. The duplicate leaves
                // the caller's position and limit untouched. For example, offset 0 and size 2 give
                // a 2-byte copy with position 0 and limit 2.
                ByteBuffer copy = ByteBuffer.allocate(info.size);
                ByteBuffer source = data.duplicate();
                source.position(info.offset);
                source.limit(info.offset + info.size);
                copy.put(source);
                copy.flip();
                audioConfigData = copy;
                // Config buffers are kept for the track format and never written as samples.
                return;
            }
            // Samples that come before the muxer starts, when there is no audio track, or that are
            // empty are dropped.
            if (muxerStarted && audioTrack >= 0 && info.size > 0) {
                muxer.writeSampleData(audioTrack, data, info);
            }
        }
    }

    private void prepare() throws IOException {
        videoEncoder = new VideoEncoder(videoConfig);
        // Errors reported by the encoder, such as a failing stop, end the recording.
        videoEncoder.setCallback((encoder, exception) -> finish(exception));
        // Input callbacks do nothing because frames come in through the input surface.
        videoEncoder.codecCallback = new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            }

            @Override
            public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
                writeVideo(codec, index, info);
            }

            @Override
            public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
                finish(e);
            }

            @Override
            public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
                // The first format change starts the muxer; startMuxer's guard ignores later
                // changes.
                startMuxer(format);
            }
        };
        // Must be set before prepare, because beforeConfigure reads codecCallback and
        // codecHandler.
        videoEncoder.codecHandler = handler;
        videoEncoder.prepare();
        muxer = recorderFile.createMuxer();
        // The muxer already exists when the codec starts producing output.
        videoEncoder.start();
        // Sized from the video config, the display draws into the encoder's input surface, and
        // frames begin to flow once it exists.
        virtualDisplay = projection.createVirtualDisplay(DISPLAY_NAME + "-display", videoConfig.width,
                videoConfig.height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                videoEncoder.getInputSurface(), null, null);
    }

    private void startMuxer(MediaFormat videoFormat) {
        synchronized (lock) {
            // Returns if the muxer was already started or has been released by finish.
            if (muxerStarted || muxer == null) {
                return;
            }
            videoTrack = muxer.addTrack(videoFormat);
            MediaFormat audioFormat = createAudioFormat();
            if (audioFormat != null) {
                audioTrack = muxer.addTrack(audioFormat);
            }
            // A muxer takes tracks only before start, so an audio config that arrives later cannot
            // add a track.
            muxer.start();
            muxerStarted = true;
        }
    }

    /**
     * The AAC format from the stream's AudioSpecificConfig (object type, sample-rate index and
     * channel count in its first two bytes), or from the audio config when one was given.
     */
    private MediaFormat createAudioFormat() {
        // At least two bytes are needed to read the rate index and channel count.
        if (audioConfigData != null && audioConfigData.remaining() >= 2) {
            int b0 = audioConfigData.get(0) & 0xff;
            int b1 = audioConfigData.get(1) & 0xff;
            // For example, bytes 0x12 0x10 give index ((0x12 & 7) << 1) | (0x10 >> 7) = 4, which
            // is 44100 Hz, and channels (0x10 >> 3) & 0x0f = 2.
            int frequencyIndex = ((b0 & 0x07) << 1) | (b1 >> 7);
            int channelCount = (b1 >> 3) & 0x0f;
            int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
            // An index of 13 or more, or zero channels, gives null and a video-only file; the
            // audioConfig fallback is not tried here.
            if (frequencyIndex >= rates.length || channelCount == 0) {
                return null;
            }
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
                    rates[frequencyIndex], channelCount);
            // The duplicate leaves the stored buffer's position unchanged.
            format.setByteBuffer("csd-0", audioConfigData.duplicate());
            return format;
        }
        // Used when no codec config has arrived; with neither available, there is no audio track.
        return audioConfig != null ? audioConfig.toMediaFormat() : null;
    }

    private void writeVideo(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            ByteBuffer buffer = codec.getOutputBuffer(index);
            boolean isConfig = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            synchronized (lock) {
                // Codec-config output is not written as a sample, because the format from
                // onOutputFormatChanged already carries it.
                if (buffer != null && !isConfig && muxerStarted && info.size > 0) {
                    muxer.writeSampleData(videoTrack, buffer, info);
                }
            }
            // The buffer is always released, whether or not it was written, so the codec can reuse
            // it.
            codec.releaseOutputBuffer(index, false);
            // Called outside the lock and only for real frames.
            if (!isConfig && info.size > 0 && callback != null) {
                callback.onRecording(info.presentationTimeUs);
            }
        } catch (Exception e) {
            finish(e);
        }
    }

    private void finish(Throwable error) {
        if (!stopped.compareAndSet(false, true)) {
            return;
        }
        Throwable result = error;
        // The display is released first, so it stops drawing into the surface before the encoder
        // stops.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (videoEncoder != null) {
            videoEncoder.stop();
            videoEncoder.release();
            videoEncoder = null;
        }
        synchronized (lock) {
            if (muxer != null) {
                try {
                    // A muxer that never started is released without stop. An error from stop is
                    // reported only when no earlier error exists.
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (IllegalStateException e) {
                    if (result == null) {
                        result = e;
                    }
                }
                muxer.release();
                muxer = null;
                muxerStarted = false;
            }
        }
        if (worker != null) {
            // The current message still completes, so onStop below runs.
            worker.quitSafely();
        }
        if (callback != null) {
            // onStop receives null when the recording stopped cleanly.
            callback.onStop(result);
        }
    }

    /**
     * Installs the asynchronous callback before configure and creates the input surface after
     * configure.
     */
    private static class VideoEncoder extends BaseEncoder {
        private final VideoEncodeConfig config;
        private Surface surface;
        /**
         * Filled in by ScreenRecorder.prepare before BaseEncoder.prepare runs.
         */
        MediaCodec.Callback codecCallback;
        Handler codecHandler;

        VideoEncoder(VideoEncodeConfig config) {
            super(config.codecName);
            this.config = config;
        }

        @Override
        protected MediaFormat createMediaFormat() {
            return config.toMediaFormat();
        }

        @Override
        protected void beforeConfigure(MediaCodec encoder) {
            encoder.setCallback(codecCallback, codecHandler);
        }

        @Override
        protected void onEncoderConfigured(MediaCodec encoder) {
            // The input surface has to be created after configure and before start.
            surface = encoder.createInputSurface();
        }

        Surface getInputSurface() {
            return surface;
        }

        @Override
        void release() {
            // The surface is released before the codec.
            if (surface != null) {
                surface.release();
                surface = null;
            }
            super.release();
        }
    }
}
