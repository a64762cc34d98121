/*
 * A muted, looping banner video player that passes its path to the underlying player only while
 * attached to a window. Attaching installs the prepare, completion, info and buffering listeners
 * and loads the stored path; detaching pauses and stops playback. Remote http paths are replaced
 * by a local cached path when the cache returns a different one. Visibility and window-focus
 * changes start or pause playback, and each pause is reported to the banner listener. Binding a
 * lifecycle owner moves the final stop to that owner's destruction.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.business.LocalCacheLogic;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BannerVideoView extends M17IjkVideoView {
    private boolean attachedToWindow;
    private String videoPath;
    private boolean playingFromCache;
    private BannerVideoViewListener videoListener;
    private boolean renderStarted;
    private boolean renderNotified;
    private boolean lifecycleBound = false;


    public BannerVideoView(Context context) {
        super(context);
    }

    public BannerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs on every attach, so the listeners are replaced each time. Startup volume is zero and
     * auto-start is off, so playback begins only from the prepared callback.
     */
    private void setupPlayer() {
        setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased());
        setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                try {
                    //設定循環播放
                    iMediaPlayer.setLooping(true);
                    //開始播放
                    iMediaPlayer.start();
                } catch (Exception e) {

                }
            }
        });

        setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Only a stream that is not served from cache is reloaded, through the overridden
                // setVideoPath, which runs the cache lookup again.
                if (!playingFromCache && videoPath != null) {
                    setVideoPath(videoPath);
                }
            }
        });
        setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, long l) {
                // renderStarted is set only when a listener exists, which lets the buffering
                // callback repeat the notice later.
                if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (videoListener != null) {
                        renderStarted = true;
                        videoListener.onRenderStarted();
                    }
                }
                return true;
            }
        });
        setOnBufferingUpdateListener((iMediaPlayer1, i) -> {
            // After a pause clears renderNotified, the next buffering update reports render start
            // once more, but only if rendering had already started.
            if (!renderNotified && renderStarted && videoListener != null) {
                videoListener.onRenderStarted();
                renderNotified = true;
            }
        });
        setStartupVolume(0);
        setStartOnPrepared(false);
        if (videoPath != null) {
            // Calls the parent directly because videoPath has already been resolved against the
            // cache.
            super.setVideoPath(videoPath);
        }
    }

    private void releasePlayer3() {
        try {
            setOnPreparedListener(null);
            setOnInfoListener(null);
            setOnErrorListener(null);
            pause();
            // Passes false while a lifecycle owner is bound and leaves the stop with true to that
            // owner's ON_DESTROY.
            stopPlayback(!lifecycleBound);
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        }
    }

    public void bindLifecycle(LifecycleOwner owner) {
        // The previous observer is torn down first, so only one owner's lifecycle controls the
        // final stop.
        if (lifecycleObserver != null) {
            lifecycleObserver.onDestroy();
        }
        lifecycleObserver = new VideoViewLifecycleObserver(owner);
        lifecycleObserver.register();
        lifecycleBound = true;
    }

    @Override
    protected void onAttachedToWindow() {
        attachedToWindow = true;
        super.onAttachedToWindow();
        setupPlayer();
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
        releasePlayer3();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Starting needs a path. Any other visibility, or a missing path, pauses and so notifies
        // onPaused.
        if (visibility == VISIBLE && videoPath != null) {
            start();
        } else {
            pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && isShown() && videoPath != null) {
            start();
        } else {
            pause();
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Every pause clears the flag and notifies the listener, including pauses triggered by
        // visibility or focus changes.
        renderNotified = false;
        if (videoListener != null) {
            videoListener.onPaused();
        }
    }

    public void setBannerVideoViewListener(BannerVideoViewListener listener) {
        videoListener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        // Only paths starting with http are looked up in the local cache. playingFromCache is true
        // when the returned path differs from the input. Non-http paths keep the previous
        // playingFromCache value.
        if (path != null && path.startsWith("http")) {
            videoPath = LocalCacheLogic.getInstance().getLocalPath(path);
            playingFromCache = !videoPath.equals(path);
        }
        // While detached the path is only stored; setupPlayer loads it on the next attach.
        if (attachedToWindow) {
            super.setVideoPath(videoPath);
        }
    }

    public interface BannerVideoViewListener {
        void onRenderStarted();
        void onPaused();
    }

    private VideoViewLifecycleObserver lifecycleObserver = null;
    class VideoViewLifecycleObserver implements LifecycleObserver {
        private final LifecycleOwner owner;

        VideoViewLifecycleObserver(@NonNull LifecycleOwner owner) {
            this.owner = owner;
        }

        public void register() {
            owner.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Stops playback with true and unregisters, so the observer acts at most once per
            // owner.
            stopPlayback(true);
            owner.getLifecycle().removeObserver(this);
        }
    }
}
