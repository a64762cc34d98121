/*
 * Extends IjkVideoView with a static list of views currently attached to a window, which lets
 * pauseByTag and resumeByTag act on every view whose tag matches. A view paused through pauseByTag
 * is flagged, so resumeByTag restarts only views it paused itself. A VisibilityListener hears
 * attach, detach and window focus changes, and playback errors are shown as a short toast.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.ArrayList;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaFastVideoView extends IjkVideoView {

    /**
     * Shared by all instances; a view is added on attach and removed on detach, so only attached
     * views are reached by the tag methods.
     */
    private static ArrayList<MediaFastVideoView> activeViews = new ArrayList<MediaFastVideoView>(10);

    public interface VisibilityListener {
        void onViewInactive(MediaFastVideoView view);
        void onViewActive(MediaFastVideoView view);
    }

    private VisibilityListener listener;
    private String videoTag = "";
    /**
     * Set by pauseByTag and cleared by resumeByTag.
     */
    private boolean pausedByTag;

    public MediaFastVideoView(Context context) {
        super(context);

        setupErrorListener();
    }

    public MediaFastVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupErrorListener();
    }

    public MediaFastVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupErrorListener();
    }

    public void setMediaFastVideoViewListener(VisibilityListener listener) {
        this.listener = listener;
    }

    private void setupErrorListener() {
        setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer player, int what, int extra) {
                // A toast is shown only while attached to a window; error code 200 selects the
                // invalid progressive playback text, any other code the unknown error text.
                if (getWindowToken() != null) {
                    getContext().getResources();
                    int error = what;
                    if (error == 200) {
                        error = android.R.string.VideoView_error_text_invalid_progressive_playback;
                    } else {
                        error = android.R.string.VideoView_error_text_unknown;
                    }

                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                }
                // Returning true marks the error as handled.
                return true;
            }
        });
    }

    /**
     * Gaining focus counts as active and losing it as inactive, on top of the attach and detach
     * calls.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (listener != null) {
            if (hasFocus) {
                listener.onViewActive(MediaFastVideoView.this);
            } else {
                listener.onViewInactive(MediaFastVideoView.this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activeViews.remove(this);

        if (listener != null) {
            listener.onViewInactive(MediaFastVideoView.this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        activeViews.add(this);

        if (listener != null) {
            listener.onViewActive(MediaFastVideoView.this);
        }
    }

    /**
     * A null or empty tag matches every view, and only views that are playing are paused and
     * flagged. Example: pauseByTag("feed") pauses playing views tagged feed; views never given a
     * tag are reached only by a null or empty tag.
     */
    public static void pauseByTag(String tag) {
        try {
            for (int i = 0; i < activeViews.size(); i++) {
                MediaFastVideoView view = activeViews.get(i);
                if ((TextUtils.isEmpty(tag) || tag.equals(view.videoTag)) && view.isPlaying()) {
                    view.pausedByTag = true;
                    view.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVideoTag(String tag) {
        videoTag = tag;
    }

    /**
     * Restarts only flagged views, so a view paused another way stays paused; a flagged view that
     * detached meanwhile is no longer listed and is not resumed.
     */
    public static void resumeByTag(String tag) {
        try {
            for (int i = 0; i < activeViews.size(); i++) {
                MediaFastVideoView view = activeViews.get(i);
                if ((TextUtils.isEmpty(tag) || tag.equals(view.videoTag)) && view.pausedByTag) {
                    view.pausedByTag = false;
                    view.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
