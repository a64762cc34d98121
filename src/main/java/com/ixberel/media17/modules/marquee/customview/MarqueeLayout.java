/*
 * Holds a horizontal scroll animation that moves content from one full own width to the right to
 * one full width to the left, and restarts from the right without end.
 */
package com.ixberel.media17.modules.marquee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MarqueeLayout extends FrameLayout {

    private Animation scrollAnimation;

    public MarqueeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    /**
     * The relative-to-self values 1 and -1 are offsets of plus and minus the layout's own width.
     * Both vertical offsets stay 0.
     */
    private void initAnimation() {
        //水平由右到左跑到結束
        scrollAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scrollAnimation.setRepeatCount(Animation.INFINITE);
        scrollAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * Sets the length of one right-to-left pass in milliseconds. The same length holds for every
     * repeat.
     */
    public void setDuration(int duration) {
        scrollAnimation.setDuration(duration);
    }
}
