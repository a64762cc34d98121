/*
 * A video view that plays a live model's stream in a loop, starting at volume 0, and ties player
 * setup and teardown to window attachment. While the view is detached, setVideoPath only records
 * the URL. When auto control is on, attaching installs the player callbacks and hands the stored
 * URL to the player, and detaching releases it. Visibility and window-focus changes start or pause
 * playback. Player events reach a single listener as started, paused or error calls. renderStarted
 * and bufferReported limit the buffering-based start report to one per pause.
 */
package com.ixberel.media17.modules.common.ui;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.model.LiveModel;
import com.ixberel.media17.utils.ext.LiveModelExtKt;
import com.ixberel.media17.view.M17IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveModelVideoView extends M17IjkVideoView {

    /**
     * True between onAttachedToWindow and onDetachedFromWindow. setVideoPath reads it to decide
     * whether the player may be given the URL yet.
     */
    private boolean attached;

    /**
     * Read only in the attach and detach callbacks, so a change takes effect at the next attach or
     * detach.
     */
    private boolean autoControlEnabled = true;

    private VideoViewLifecycleObserver lifecycleObserver = null;
    private String videoUrl;
    /**
     * Stays false unless changed, so releasePlayer2 normally calls stopPlayback(true).
     */
    private boolean keepPlayerOnDetach = false;
    private boolean renderStarted;
    private boolean bufferReported;
    private LiveModelVideoViewListener listener;

    public LiveModelVideoView(Context context) {
        super(context);
        setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased());
    }

    public LiveModelVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased());
    }

    public LiveModelVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setToggleFinalizeRelease(AppLogic.getInstance().isIjkPlayerToggleFinalizeReleased());
    }

    /**
     * Used as the prepared callback. setupListeners turns off start-on-prepared, so this is where
     * playback begins, with looping turned on first.
     */
    private static void startLooping(IMediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }

    private boolean handleInfo(IMediaPlayer mp, int what, long extra) {
        // renderStarted is set only when a listener is present. With no listener, later buffering
        // updates never report a start.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (listener != null) {
                renderStarted = true;
                listener.onPlaybackStarted();
            }
        }
        // Every info event is reported as handled.
        return true;
    }

    private void handleBufferingUpdate(IMediaPlayer mp, int percent) {
        // Fires onPlaybackStarted at most once after the first rendered frame, until pause clears
        // bufferReported. For example, render start gives one call, a pause then resume gives one
        // more call on the next buffering update, and further updates give none.
        if (!bufferReported && renderStarted) {
            if (listener != null) {
                listener.onPlaybackStarted();
                bufferReported = true;
            }
        }
    }

    // Maps player error codes to readable messages
    private boolean handleError(IMediaPlayer mp, int what, int extra) {
        // Codes not matched below keep this default message. The listener always receives the raw
        // code along with the message.
        String msg = "unknown error !";
        switch (what) {
            case -875574520:
                msg = "404 resource not found !";
                break;
            case -825242872:
                msg = "Unauthorized Error !";
                break;
            case -541478725:
                msg = "Empty playlist !";
                break;
            case -11:
                msg = "Stream disconnected !";
                break;
            case -5:
                msg = "Network IO Error !";
                break;
            case -2:
                msg = "Invalid URL !";
                break;
            case -2002:
                msg = "Read frame timeout !";
                break;
            case -2001:
                msg = "Prepare timeout !";
                break;
            case -111:
                msg = "Connection refused !";
                break;
            case -110:
                msg = "Connection timeout !";
                break;
        }
        if (listener != null) {
            listener.onError(what, msg);
        }
        // Returning true marks the error as handled by this view.
        return true;
    }

    public void setupListeners() {
        // The callbacks delegate to the private handlers so that all of them share this view's
        // listener and flags.
        setOnPreparedListener(mp -> startLooping(mp));
        setOnInfoListener((mp, what, extra) -> handleInfo(mp, what, extra));
        setOnBufferingUpdateListener((mp, percent) -> handleBufferingUpdate(mp, percent));
        setOnErrorListener((mp, what, extra) -> handleError(mp, what, extra));
        setStartupVolume(0);
        setStartOnPrepared(false);
        // Applies a URL stored while the view was detached. Because attached is already true here,
        // the override passes it on to the player.
        if (videoUrl != null) {
            setVideoPath(videoUrl);
        }
    }

    public void releasePlayer2() {
        // Clears the prepared, info and error callbacks first, so the player cannot call back into
        // the listener while it is being torn down.
        try {
            // remove listeners
            setOnPreparedListener(null);
            setOnInfoListener(null);
            setOnErrorListener(null);
            pause();
            String manufacturerLowerCase = Build.MANUFACTURER.toLowerCase();
            // Devices whose manufacturer name matches either string are only paused and are not
            // stopped. All other devices get a full stopPlayback.
            if ((manufacturerLowerCase.contains("sony")) || manufacturerLowerCase.contains("sharp")) {
                pausePlayback();
            } else {
                stopPlayback(!keepPlayerOnDetach);
            }
        } catch (Exception ex) {
            LogDog.INSTANCE.logThrowable(ex);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Set before super runs, so a setVideoPath triggered during attachment already reaches the
        // player.
        attached = true;
        super.onAttachedToWindow();
        if (autoControlEnabled) {
            setupListeners();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
        if (autoControlEnabled) {
            releasePlayer2();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Playback starts only when this view becomes visible and a URL is known. Any other
        // visibility, or no URL, pauses, which also notifies the listener.
        if (visibility == View.VISIBLE && videoUrl != null) {
            start();
        } else {
            pause();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // isShown also checks the ancestors' visibility, so gaining focus does not start playback
        // inside a hidden parent.
        if (hasWindowFocus && isShown() && videoUrl != null) {
            start();
        } else {
            pause();
        }
    }

    @Override
    public void pause() {
        try {
            // An IllegalStateException from the player is logged, and the steps below still run.
            super.pause();
        } catch (IllegalStateException ex) {
            LogDog.INSTANCE.logThrowable(ex);
        }
        // Resetting bufferReported lets the next buffering update after resuming report
        // onPlaybackStarted again.
        bufferReported = false;
        if (listener != null) {
            listener.onPlaybackPaused();
        }
    }

    public void setEnableAutoControl(boolean enableAutoControl) {
        autoControlEnabled = enableAutoControl;
    }

    public void setLiveModel(LiveModel live) {
        String url = LiveModelExtKt.getVideoUrl(live);
        // An empty URL, or the URL already set, is ignored, so rebinding the same model does not
        // reload the stream.
        if (!TextUtils.isEmpty(url) && !url.equals(videoUrl)) {
            setVideoPath(url);
        }
    }

    public void setLiveModelVideoViewListener(LiveModelVideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoPath(String path) {
        // The URL is always recorded, but the player gets it only while attached. Otherwise
        // setupListeners applies it on the next attach.
        videoUrl = path;
        if (attached) {
            super.setVideoPath(path);
        }
    }

    public interface LiveModelVideoViewListener {

        void onPlaybackStarted();

        void onPlaybackPaused();

        void onError(int what,String msg);
    }

    class VideoViewLifecycleObserver implements LifecycleObserver {

        private LifecycleOwner owner;

        LiveModelVideoView videoView;

        /**
         * On destroy of the owner's lifecycle, this stops playback with true and unregisters
         * itself from that lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            videoView.stopPlayback(true);
            owner.getLifecycle().removeObserver(this);
        }
    }
}
