/*
 * A TextView that gives press feedback. ACTION_DOWN tints its background with pressedColor and
 * switches the text to feedbackTextColor when one is set. A timer 250 ms later, or ACTION_UP or
 * ACTION_CANCEL, clears the tint and restores defaultTextColor. defaultTextColor and
 * feedbackBackground are captured after construction, and the public setBackground and
 * setTextColor overrides keep them up to date. Internal color changes call super.setTextColor so
 * they never overwrite the remembered default.
 */
package com.ixberel.ui.view.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;

public class FeedbackTextView extends TextView {
    private int pressedColor = 0x20000000;
    /**
     * Stays 0 unless the attribute is given, and 0 means the press keeps the default text color.
     */
    private int feedbackTextColor;

    private Drawable feedbackBackground;

    private int defaultTextColor;

    public FeedbackTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FeedbackTextView, defStyleAttr, 0);
        // Attributes are read by position. The fallback for index 1 is the field's current value,
        // which is 0 at this point.
        pressedColor = a.getColor(0, 0x20000000);
        feedbackTextColor = a.getColor(1, feedbackTextColor);
        a.recycle();

        // Runs after the attributes are read, so it records the background and text color that the
        // XML produced.
        captureDefaults();
    }

    private void clearFeedbackFilter() {

        Drawable drawable = getFeedbackDrawable();
        if (drawable != null) {
            drawable.clearColorFilter();
            invalidate();
        }
    }

    /**
     * Clears the tint on the remembered background and restores the default color; any exception
     * is ignored.
     */
    private void resetFeedback() {
        try {
            if (feedbackBackground != null) {
                feedbackBackground.clearColorFilter();
            }
            super.setTextColor(defaultTextColor);
        }
        catch (Exception ignored) {
        }
    }

    private void restoreDefaultTextColor() {
        super.setTextColor(defaultTextColor);
    }

    private void captureDefaults() {
        feedbackBackground = getBackground();
        defaultTextColor = getCurrentTextColor();
    }

    protected void applyTextColor()
    {
        if(feedbackTextColor != 0)
            super.setTextColor(feedbackTextColor);
        else
            super.setTextColor(defaultTextColor);
    }

    /**
     * Returns the current background, or null when the view has none.
     */
    protected Drawable getFeedbackDrawable() {
        Drawable drawable = getBackground();
        if (drawable == null) {
            drawable = getBackground();
        }

        return drawable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getFeedbackDrawable();
                if (drawable != null) {
                    // A disabled view only has its background filter cleared; nothing is
                    // scheduled.
                    if (this.isEnabled()) {
                        drawable.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);

                        // Drop the pressed tint and text color again after a short delay
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    clearFeedbackFilter();
                                    restoreDefaultTextColor();
                                }
                                catch (Exception ignored) {
                                }
                            }
                        }, 250);
                    } else {
                        drawable.clearColorFilter();
                    }
                    invalidate();
                }
                // Runs on every ACTION_DOWN, even without a background or when disabled, so the
                // text color changes regardless.
                applyTextColor();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release resets right away; the delayed Runnable from ACTION_DOWN may still run
                // afterwards and repeat the same reset.
                resetFeedback();
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Keeps the remembered background equal to the one a release will clear.
        feedbackBackground = background;
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // Only outside callers reach this override, so their color becomes the one restored after
        // each press.
        defaultTextColor = color;
    }
}
