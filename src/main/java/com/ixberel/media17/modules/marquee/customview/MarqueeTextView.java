/*
 * Scrolls a single line of text by posting itself as a Runnable that shifts the scroll position 4
 * pixels every 13 ms, in the direction set by the app's layout direction. restartMarquee() resets
 * the position and starts the loop, and stopMarquee() hides the view and pauses it. Each finished
 * pass calls the listener, hides the text and resets the position, while the loop keeps running.
 * The text width used to detect a pass's end is measured on the first draw after a restart.
 */
package com.ixberel.media17.modules.marquee.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.business.AppLogic;

/**
 * TextView that scrolls its text horizontally and notifies a listener when a pass ends.
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView implements Runnable {

    /**
     * Measured pixel width of the current text. It is 0 until the first onDraw after a restart.
     */
    private int textWidth = 0;
    private int scrollPosition = 0;
    /**
     * Checked at the start of run(), so a queued callback returns without scrolling once paused.
     */
    private boolean paused;
    private boolean measured;
    /**
     * Lets run() set VISIBLE once per startScroll(). After a pass ends and hides the text, only
     * the next restart makes it visible again.
     */
    private boolean firstShown;

    private IMarqueeListener listener;

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupText();
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupText();
    }

    private void setupText() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
    }

    private void onScrollEnd() {
        if (listener != null) {
            listener.onMarqueeEnd();
        }
        setVisibility(INVISIBLE);
        resetScroll();
    }

    private void resetScroll() {
        // In LTR, starting at minus the view width puts the text just past the right edge. In RTL,
        // the start is a fixed base offset, and run() counts down from it and measures the end
        // against it.
        scrollPosition = AppLogic.getInstance().isLtrLayout() ? -getWidth() : 1048576;
        scrollTo(scrollPosition, 0);
    }

    private void startScroll() {
        paused = false;
        firstShown = false;
        // Removing first keeps at most one run loop queued, however often a restart is called.
        super.removeCallbacks(this);
        super.post(this);
    }

    private void pauseScroll() {
        paused = true;
        super.removeCallbacks(this);
    }

    private void getTextWidth() {
        // Measures the plain string, so span styling does not affect the width.
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    public void restartMarquee() {
        // Clearing measured makes the next onDraw measure the new text.
        measured = false;
        resetScroll();
        startScroll();
    }

    public void stopMarquee() {
        setVisibility(INVISIBLE);
        pauseScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!measured) {
            getTextWidth();
            measured = true;
        }
        super.onDraw(canvas);
    }

    @Override
    public void run() {
        if(paused) {
            return;
        }

        if (AppLogic.getInstance().isLtrLayout()) {
            // For a 300 px view and 500 px text, scrolling starts at -300 and ends after (500 +
            // 300) / 4 = 200 steps, about 2.6 s at 13 ms each.
            scrollPosition += 4;
            scrollTo(scrollPosition, 0);
            if (getScrollX() >= textWidth) {
                onScrollEnd();
            }
        } else {
            scrollPosition -= 4;
            scrollTo(scrollPosition, 0);
            // The end is measured from the base offset, so an RTL pass covers the text width plus
            // the view width, as an LTR pass does.
            if (getScrollX() - 1048576 <= -textWidth - getWidth()) {
                onScrollEnd();
            }
        }

        if (!firstShown) {
            setVisibility(VISIBLE);
            firstShown = true;
        }

        // The loop reposts even after a pass ends, so scrolling continues until pauseScroll().
        super.postDelayed(this, 13);
    }

    public void setMarqueeListener(IMarqueeListener listener) {
        this.listener = listener;
    }

    public interface IMarqueeListener {
        void onMarqueeEnd();
    }
}
