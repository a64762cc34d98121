/*
 * An ImageView that tints its drawable while pressed. The drawable is the image, or the background
 * when there is no image. ACTION_DOWN puts pressedColor on it with SRC_ATOP and schedules
 * applyColorFilter 250 ms later. ACTION_UP and ACTION_CANCEL call applyColorFilter at once, which
 * restores the filter last given to setColorFilter or clears the tint. applyColorFilter also sets
 * colorFilterDirty, so the next onDraw puts idleColor on once, unless idleColor is transparent.
 * Both colors come from styled attributes.
 */
package com.ixberel.ui.view.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.ixberel.media17.R;

@SuppressLint({})
public class FeedbackImageView extends ImageView {
    // An ARGB value: black at alpha 0x20 out of 0xFF, a light darkening. The styled attribute at
    // index 0 replaces it.
    private int pressedColor = 0x20000000;

    // Fully transparent by default, and then onDraw never applies an idle tint.
    private int idleColor = 0x00000000;

    // Starts true so the first draw applies the idle tint, if one is configured.
    private boolean colorFilterDirty = true;

    // Holds what the public setColorFilter received. Null means a release clears the drawable's
    // filter instead of restoring one.
    @Nullable
    private ColorFilter userColorFilter = null;

    public FeedbackImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes are read by position, 0 for pressed and 1 for idle, so they depend on the
        // order of the entries in that styleable. Recycling is required after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FeedbackImageView, defStyleAttr, 0);
        pressedColor = a.getColor(0, 0x20000000);
        idleColor = a.getColor(1, 0x00000000);
        a.recycle();

        // This drops any background set from XML and forces FIT_CENTER, overriding a scaleType
        // given in the layout.
        resetBackground();
    }

    public FeedbackImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Does nothing when there is neither image nor background. Otherwise it sets the remembered
    // filter, or clears it, and marks the idle tint for reapplication on the next draw.
    private void applyColorFilter() {
        Drawable drawable = getFeedbackDrawable();

        if (drawable != null) {
            if (userColorFilter != null)
                drawable.setColorFilter(userColorFilter);
            else
                drawable.clearColorFilter();
            colorFilterDirty = true;
            invalidate();
        }
    }

    private void resetBackground() {
        setBackground(null);
        setScaleType(ScaleType.FIT_CENTER);
    }

    // Prefers the image drawable and uses the background only when no image is set; it returns
    // null when neither exists.
    protected Drawable getFeedbackDrawable() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            drawable = getBackground();
        }

        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dirty flag limits the idle tint to one application per reset instead of one per
        // frame. Because the idle tint then replaces the drawable's filter, it also overrides a
        // restored user filter.
        if (colorFilterDirty && idleColor != Color.TRANSPARENT) {
            colorFilterDirty = false;
            Drawable drawable = getFeedbackDrawable();

            if (drawable != null) {
                // A running AnimationDrawable is stopped before tinting. Any exception from
                // checking or stopping it is ignored.
                if (drawable instanceof AnimationDrawable) {
                    try {
                        if (((AnimationDrawable) drawable).isRunning()) {
                            ((AnimationDrawable) drawable).stop();
                        }
                    }
                    catch (Exception ignored) {
                    }
                }

                drawable.setColorFilter(idleColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                Drawable drawable = getFeedbackDrawable();
                if (drawable != null) {
                    // A disabled view gets its filter cleared and the dirty flag set instead of
                    // the pressed tint, and no delayed reset is scheduled.
                    if (this.isEnabled()) {
                        drawable.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
                        // Drop the pressed tint again after a short delay
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    applyColorFilter();
                                }
                                catch (Exception ignored) {
                                }
                            }
                        }, 250);
                    } else {
                        drawable.clearColorFilter();
                        colorFilterDirty = true;
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is set here even when there is no drawable, whereas applyColorFilter
                // sets it only when a drawable exists.
                colorFilterDirty = true;
                // On release the remembered user filter, if any, is put back on the drawable.
                applyColorFilter();
                break;
        }

        // Calling super keeps normal click and press handling whatever the tint logic did.
        return super.onTouchEvent(event);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        // The filter is remembered so that the end of a press can put it back instead of clearing
        // it.
        userColorFilter = cf;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Runs before super swaps the image, so it acts on the outgoing drawable. The dirty flag
        // it sets makes the next draw tint the new drawable with idleColor.
        applyColorFilter();
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        applyColorFilter();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        applyColorFilter();
        super.setImageResource(resId);
    }

}
