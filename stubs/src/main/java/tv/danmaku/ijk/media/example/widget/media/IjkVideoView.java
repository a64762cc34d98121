// Stand-in for ijkplayer's example IjkVideoView (part of the app's customised ijkplayer fork; no
// registry serves it): a view that plays a path through an IjkMediaPlayer (or the platform player),
// drawing into a SurfaceRenderView. The player is opened once both a path and a surface are there;
// start/pause/seek asked for before it is prepared are carried out when it is.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import java.io.IOException;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Offers no media controller, unlike ijkplayer's example IjkVideoView, which takes an
 * IMediaController and enables, shows and hides it as playback changes.
 */
public class IjkVideoView extends FrameLayout {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private IRenderView mRenderView;
    private IRenderView.ISurfaceHolder mSurfaceHolder;
    private IMediaPlayer mMediaPlayer;
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    private int mSeekWhenPrepared;
    private int mAspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    private boolean mUseAndroidMediaPlayer;
    private boolean mStartOnPrepared = true;
    private boolean mToggleFinalizeRelease = true;
    private int mMaxBufferSize;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        // The render view is always a SurfaceRenderView here, while ijkplayer's example view picks
        // a surface, texture or no view from its settings.
        mRenderView = new SurfaceRenderView(context);
        mRenderView.setAspectRatio(mAspectRatio);
        addView(mRenderView.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRenderView.addRenderCallback(mSHCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void setVideoPath(String path) {
        mUri = Uri.parse(path);
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setAndroidMediaPlayer(boolean useAndroidMediaPlayer) {
        mUseAndroidMediaPlayer = useAndroidMediaPlayer;
    }

    public void setMaxBufferSize(int maxBufferSize) {
        mMaxBufferSize = maxBufferSize;
    }

    public void setStartOnPrepared(boolean startOnPrepared) {
        mStartOnPrepared = startOnPrepared;
    }

    public void setToggleFinalizeRelease(boolean toggleFinalizeRelease) {
        mToggleFinalizeRelease = toggleFinalizeRelease;
    }

    public void setDisplayAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        mRenderView.setAspectRatio(aspectRatio);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Only these player options are set; ijkplayer's example view also applies the media codec,
     * OpenSL ES and pixel format choices from its settings.
     */
    private IMediaPlayer createPlayer() {
        if (mUseAndroidMediaPlayer) {
            return new AndroidMediaPlayer();
        }
        IjkMediaPlayer player = new IjkMediaPlayer(true, mToggleFinalizeRelease);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", mStartOnPrepared ? 1 : 0);
        if (mMaxBufferSize > 0) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", mMaxBufferSize);
        }
        return player;
    }

    private void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            // opened again once both are there
            return;
        }
        release(false);
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        IMediaPlayer player = createPlayer();
        mMediaPlayer = player;
        player.setVolume(mLeftVolume, mRightVolume);
        try {
            player.setOnPreparedListener(mPreparedListener);
            player.setOnVideoSizeChangedListener(mSizeChangedListener);
            player.setOnCompletionListener(mCompletionListener);
            player.setOnErrorListener(mErrorListener);
            player.setOnInfoListener(mInfoListener);
            player.setDataSource(getContext(), mUri);
            mSurfaceHolder.bindToMediaPlayer(player);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException ex) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            (mp, width, height, sarNum, sarDen) -> {
                if (width != 0 && height != 0) {
                    mRenderView.setVideoSize(width, height);
                    mRenderView.setVideoSampleAspectRatio(sarNum, sarDen);
                    requestLayout();
                }
            };

    /**
     * Starts as soon as the target state is playing, whereas ijkplayer's example view first waits
     * until the surface matches the video size.
     */
    private final IMediaPlayer.OnPreparedListener mPreparedListener = mp -> {
        mCurrentState = STATE_PREPARED;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mMediaPlayer);
        }
        if (mp.getVideoWidth() != 0 && mp.getVideoHeight() != 0) {
            mRenderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            mRenderView.setVideoSampleAspectRatio(mp.getVideoSarNum(), mp.getVideoSarDen());
        }
        if (mSeekWhenPrepared != 0) {
            seekTo(mSeekWhenPrepared);
        }
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = mp -> {
        mCurrentState = STATE_PLAYBACK_COMPLETED;
        mTargetState = STATE_PLAYBACK_COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mMediaPlayer);
        }
    };

    /**
     * With no listener, or one that returns false, this only records the error and reports it as
     * handled; ijkplayer's example view then shows an alert dialog.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener = (mp, what, extra) -> {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        return mOnErrorListener == null || mOnErrorListener.onError(mMediaPlayer, what, extra);
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = (mp, what, extra) -> {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
            mRenderView.setVideoRotation((int) extra);
        }
        return true;
    };

    private final IRenderView.IRenderCallback mSHCallback = new IRenderView.IRenderCallback() {
        @Override
        public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                return;
            }
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                holder.bindToMediaPlayer(mMediaPlayer);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            if (holder.getRenderView() != mRenderView) {
                return;
            }
            if (mMediaPlayer != null && mTargetState == STATE_PLAYING) {
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                start();
            }
        }

        @Override
        public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
            if (holder.getRenderView() != mRenderView) {
                return;
            }
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    /** Kept for the next player too, so a volume set before opening still applies. */
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
        }
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        release(true);
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }
}
