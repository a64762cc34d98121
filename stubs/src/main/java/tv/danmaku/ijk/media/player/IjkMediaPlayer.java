// Stand-in for the ijkplayer fork's native player (tv.danmaku.ijk.media:ijkplayer-java,
// customised; no registry serves it, and its FFmpeg libraries are not here). It decodes nothing:
// it goes through the player's states (setDataSource -> prepareAsync -> prepared -> start ->
// playing, pause, seek, stop, reset, release), keeps time while playing and calls the listeners
// on the main looper as a player would. Its buffers and counters stay empty.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Four-character code of the RV32 overlay format ('R','V','3','2', low byte first). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int FFP_PROPV_DECODER_AVCODEC = 1;
    private static final int FFP_PROPV_DECODER_MEDIACODEC = 2;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, END }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object>[] mOptions;
    private State mState = State.IDLE;
    private String mDataSource;
    private IMediaDataSource mMediaDataSource;
    private SurfaceHolder mSurfaceHolder;
    private boolean mScreenOnWhilePlaying;
    private boolean mLooping;
    private boolean mRenderingStartSent;
    private long mPositionMs;
    private long mPlayingSinceMs;

    /** Neither flag changes what this stand-in does: it loads no native library. */
    @SuppressWarnings("unchecked")
    public IjkMediaPlayer(boolean loadLibraries, boolean finalizeRelease) {
        mOptions = new Map[OPT_CATEGORY_PLAYER + 1];
        for (int i = 0; i < mOptions.length; i++) {
            mOptions[i] = new HashMap<>();
        }
    }

    public void setOption(int category, String name, long value) {
        mOptions[category].put(name, value);
    }

    public void setOption(int category, String name, String value) {
        mOptions[category].put(name, value);
    }

    private long longOption(int category, String name, long fallback) {
        Object value = mOptions[category].get(name);
        if (value instanceof Long) return (Long) value;
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return fallback;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        updateSurfaceScreenOn();
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is dropped and nothing is drawn into it, unlike ijkplayer, which passes it
        // to its native renderer.
        mSurfaceHolder = null;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // Headers are ignored here; ijkplayer passes them to the native player as its "headers"
        // format option.
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // ijkplayer duplicates the descriptor and plays from it; here only a text naming the
        // descriptor is kept, and nothing is read from it.
        setDataSource("fd:" + fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = State.INITIALIZED;
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        if (mState != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mMediaDataSource = mediaDataSource;
        mDataSource = "ijkio:mds:" + mediaDataSource;
        mState = State.INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (mState != State.INITIALIZED && mState != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = State.PREPARING;
        mRenderingStartSent = false;
        mHandler.post(() -> {
            if (mState != State.PREPARING) return;
            // Preparing fails only on an empty source or a data source that gives no first byte;
            // no stream is opened or probed, unlike ijkplayer.
            if (TextUtils.isEmpty(mDataSource) || !isReadable(mMediaDataSource)) {
                mState = State.IDLE;
                notifyOnError(MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            mState = State.PREPARED;
            mPositionMs = 0;
            notifyOnPrepared();
            if (mState == State.PREPARED && longOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 1) != 0) {
                start();
            }
        });
    }

    private static boolean isReadable(IMediaDataSource source) {
        if (source == null) return true;
        try {
            return source.getSize() > 0 && source.readAt(0, new byte[1], 0, 1) == 1;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (mState != State.PREPARED && mState != State.PAUSED && mState != State.STARTED) {
            return;
        }
        if (mState != State.STARTED) {
            mPlayingSinceMs = SystemClock.uptimeMillis();
        }
        mState = State.STARTED;
        updateSurfaceScreenOn();
        if (!mRenderingStartSent) {
            mRenderingStartSent = true;
            mHandler.post(() -> {
                if (mState != State.STARTED) return;
                if (longOption(OPT_CATEGORY_PLAYER, "an", 0) == 0) {
                    notifyOnInfo(MEDIA_INFO_AUDIO_RENDERING_START, 0);
                }
                notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (mState == State.STARTED) {
            mPositionMs = getCurrentPosition();
            mState = State.PAUSED;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (mState == State.STARTED || mState == State.PAUSED || mState == State.PREPARED
                || mState == State.PREPARING) {
            mPositionMs = getCurrentPosition();
            mState = State.STOPPED;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mState = State.END;
        updateSurfaceScreenOn();
        mSurfaceHolder = null;
        resetListeners();
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mState = State.IDLE;
        updateSurfaceScreenOn();
        mDataSource = null;
        mMediaDataSource = null;
        mPositionMs = 0;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (mState != State.PREPARED && mState != State.STARTED && mState != State.PAUSED) {
            return;
        }
        mPositionMs = Math.max(0, msec);
        mPlayingSinceMs = SystemClock.uptimeMillis();
        mHandler.post(this::notifyOnSeekComplete);
    }

    @Override
    public boolean isPlaying() {
        return mState == State.STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (mState == State.STARTED) {
            return mPositionMs + SystemClock.uptimeMillis() - mPlayingSinceMs;
        }
        return mPositionMs;
    }

    /** A stream with no known end (live): 0. */
    @Override
    public long getDuration() {
        // Always 0 here, whatever the source, and no completion event is ever sent; ijkplayer
        // gives the media's length.
        return 0;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOnWhilePlaying = screenOn;
        updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mState == State.STARTED);
        }
    }

    @Override
    public int getVideoWidth() {
        // Always 0 here, and no size-changed event is sent; ijkplayer reports the decoded frame
        // size.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }

    @Override
    public long getBitrate() {
        return 0;
    }

    @Override
    public long getLiveLatency() {
        return 0;
    }

    /**
     * The volume is ignored here, unlike ijkplayer, which applies it to its audio output.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        boolean mediaCodec = getVideoDecoder() == FFP_PROPV_DECODER_MEDIACODEC;
        info.mVideoDecoder = mediaCodec ? "MediaCodec" : "avcodec";
        info.mAudioDecoder = "avcodec";
        return info;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    /**
     * No wake lock is taken here; ijkplayer holds one while playing.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        // Only stored: with no end of stream here, looping changes nothing, while ijkplayer passes
        // it on as the native loop count.
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /** 2 when the "mediacodec" player option is on, else 1 (software decoding). */
    public int getVideoDecoder() {
        return longOption(OPT_CATEGORY_PLAYER, "mediacodec", 0) != 0
                ? FFP_PROPV_DECODER_MEDIACODEC : FFP_PROPV_DECODER_AVCODEC;
    }

    // Nothing is received or decoded, so the buffers and counters below stay empty.

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0f;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getTrafficStatisticByteCount() {
        return 0;
    }
}
