/*
 * Shows a notice that slides down from above its top edge, stays for three seconds, then slides
 * back up and is hidden. hideRunnable holds the pending auto-hide: showMessage cancels any pending
 * one before slideIn schedules a new one, slideOut clears it when it runs, and detaching removes
 * it so it does not fire afterwards.
 */
package com.ixberel.media17.modules.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;

public class SlideInDownNotificationView extends FrameLayout {

    private TextView messageView;
    private Runnable hideRunnable;

    public SlideInDownNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SlideInDownNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View.inflate(this.getContext(), R.layout.widget_slideindownnotification, this);
        messageView = findViewById(R.id.textView_notice_welcome);
    }

    public void showMessage(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
        // Cancelling the earlier hide gives a new message the full three seconds, instead of being
        // hidden by the previous message's timer.
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        slideIn();
    }

    public void slideIn() {
        // Moves the message from one view-height above its place down to its place. The height is
        // read when the call runs, so before layout it is 0 and the slide has no distance.
        Animation slideInAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -getHeight(),
                Animation.ABSOLUTE, 0.0f
        );
        slideInAnimation.setDuration(500);
        // fillAfter keeps the message at the end position once the 500 ms animation finishes.
        slideInAnimation.setFillAfter(true);
        messageView.startAnimation(slideInAnimation);
        hideRunnable = new SlideUpRunnable();
        // The message slides out 3000 ms after the slide-in starts, so it rests in place for about
        // 2500 ms after arriving.
        postDelayed(hideRunnable, 3000L);
    }

    public void slideOut() {
        // The pending hide has now fired, so the field is cleared and showMessage has nothing left
        // to cancel.
        hideRunnable = null;
        Animation slideOutAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -getHeight()
        );
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The message is marked GONE only after it has slid up out of view, so it does not
                // vanish mid-animation.
                messageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        messageView.startAnimation(slideOutAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hideRunnable != null) {
            // Removes the pending hide so slideOut does not run after the view has left the
            // window.
            removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    private class SlideUpRunnable implements Runnable {

        @Override
        public void run() {
            slideOut();
        }

    }

}
