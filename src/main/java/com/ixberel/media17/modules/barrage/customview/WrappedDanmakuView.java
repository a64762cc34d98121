package com.ixberel.media17.modules.barrage.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ixberel.media17.model.pubnub.LiveCommentPubnub;

import java.util.ArrayDeque;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Feeds barrage comments to the danmaku view it is attached to. Comments are queued (at most
 * getMaxQueueSize(); later ones are dropped while the queue is full) and shown one every
 * getCommentDelayMs() ms. Each danmaku carries the comment's fields in d: d[0] the sender's name,
 * d[1] the comment, d[5] the sender's open ID, d[6] the sender's level, d[7] the link colour and
 * d[8] the barrage type (0 for a plain comment).
 */
public class WrappedDanmakuView {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<LiveCommentPubnub> pendingComments = new ArrayDeque<>();
    private final Runnable showNext = this::showNextComment;
    @Nullable
    private CustomizeDanmakuView danmakuView;
    private boolean usePrimary;
    private boolean showing;
    private boolean paused;

    public WrappedDanmakuView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null view leaves the barrage with nowhere to draw, so comments are then dropped.
     */
    public void attachView(boolean usePrimary, @Nullable CustomizeDanmakuView view) {
        this.usePrimary = usePrimary;
        danmakuView = view;
        if (view != null && shouldDrawCache()) {
            view.setCacheStuffer(createCacheStuffer());
        }
    }

    public void setUsePrimary(boolean usePrimary) {
        this.usePrimary = usePrimary;
    }

    public boolean isUsePrimary() {
        return usePrimary;
    }

    public void addComment(LiveCommentPubnub liveCommentPubnub) {
        if (danmakuView == null || pendingComments.size() >= getMaxQueueSize()) {
            return;
        }
        pendingComments.add(liveCommentPubnub);
        if (!showing && !paused) {
            showNextComment();
        }
    }

    private void showNextComment() {
        LiveCommentPubnub next = pendingComments.poll();
        if (next == null) {
            showing = false;
            return;
        }
        showing = true;
        showComment(next);
        handler.postDelayed(showNext, getCommentDelayMs());
    }

    /**
     * Shows the comment at once, ahead of the queue.
     */
    protected void showComment(LiveCommentPubnub comment) {
        CustomizeDanmakuView view = danmakuView;
        if (view == null) {
            return;
        }
        String openID = comment.openID == null ? "" : comment.openID;
        String name = comment.getDisplayUser() != null ? comment.getDisplayUser().getDisplayName() : openID;
        String content = comment.getContent() == null ? "" : comment.getContent();
        String level = String.valueOf(comment.getDisplayUser() != null ? comment.getDisplayUser().getLevel() : comment.getLevel());
        String linkColor = comment.getColorCode() == null ? "" : comment.getColorCode();
        String barrageType = String.valueOf(comment.getBarrage() != null ? comment.getBarrage().getType() : 0);
        view.addDanmaku(new BaseDanmaku(name, content, "", "", "", openID, level, linkColor, barrageType));
    }

    /**
     * Stops showing queued comments while the screen is paused; they stay queued.
     */
    public void pauseActiveView() {
        paused = true;
        handler.removeCallbacks(showNext);
        showing = false;
    }

    /**
     * Goes on with the queued comments after pauseActiveView.
     */
    public void resumeActiveView() {
        paused = false;
        if (!showing) {
            showNextComment();
        }
    }

    public void release() {
        handler.removeCallbacks(showNext);
        pendingComments.clear();
        showing = false;
        if (danmakuView != null) {
            danmakuView.setCallback(null);
            danmakuView.t();
            danmakuView = null;
        }
    }

    /**
     * The view holder drawing of each danmaku; null lets the view draw plain text.
     */
    @Nullable
    protected CustomizeViewCacheStuffer createCacheStuffer() {
        return null;
    }

    /**
     * The display's refresh rate against 60 Hz, e.g. 2 on a 120 Hz display.
     */
    protected float getRefreshRateScale() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
        float refreshRate = display != null ? display.getRefreshRate() : 60f;
        return refreshRate / 60f;
    }

    protected float getScrollSpeedFactor() {
        return getRefreshRateScale();
    }

    protected int getDefaultMaxLines() {
        return 3;
    }

    protected int getCommentDelayMs() {
        return 0;
    }

    protected int getMaxQueueSize() {
        return 100;
    }

    protected boolean shouldDrawCache() {
        return false;
    }
}
