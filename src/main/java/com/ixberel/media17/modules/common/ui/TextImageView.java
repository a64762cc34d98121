/*
 * Resizes the four compound drawables of a text view to pixel sizes read from XML attributes of
 * the TextImageView styleable. Each constructor hands its attributes to readAttributes, which
 * reads eight sizes and then calls applyCompoundSizes. That method walks the four drawables,
 * scales each side whose width and height are both positive through scaleDrawable, and sets the
 * drawables back so their new bounds are used.
 */
package com.ixberel.media17.modules.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixberel.media17.R;

/**
 * 此類別可設定TextView元件 四個方向的圖片大小，由XML屬性設定
 */
public class TextImageView extends AppCompatTextView {
    /**
     * Declared in the same order as the array from getCompoundDrawables (left, top, right,
     * bottom), so the constant at ordinal i names drawables[i].
     */
    public enum CompoundDrawableType {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * Sizes in pixels, where 0 means the attribute was absent; a side is scaled only when both its
     * width and height are above 0.
     */
    private int leftWidth;
    private int leftHeight;
    private int rightWidth;
    private int rightHeight;
    private int topWidth;
    private int topHeight;
    private int bottomWidth;
    private int bottomHeight;

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void scaleDrawable(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return;
        }

        // Intrinsic height over width, used to derive a missing side: for a 40 by 20 drawable the
        // ratio is 0.5, so width 60 with height 0 gives a bottom of 30, and height 30 with width 0
        // gives a right of 60.
        double ratio = (double) drawable.getIntrinsicHeight() / (double) drawable.getIntrinsicWidth();

        drawable.setBounds(0, 0, width, height);
        Rect bounds = drawable.getBounds();
        // With both sizes zero there is nothing to derive from, so the bounds stay at 0 by 0.
        if (bounds.right == 0 && bounds.bottom == 0) {
            return;
        }
        if (bounds.right == 0) {
            bounds.right = (int) ((double) bounds.bottom / ratio);
            drawable.setBounds(bounds);
        }
        if (bounds.bottom == 0) {
            bounds.bottom = (int) ((double) bounds.right * ratio);
            drawable.setBounds(bounds);
        }
    }

    private void applyCompoundSizes() {
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; ++i) {
            CompoundDrawableType drawableType = CompoundDrawableType.values()[i];
            switch (drawableType) {
                case LEFT: {
                    if (leftWidth > 0 && leftHeight > 0) {
                        scaleDrawable(drawables[0], leftWidth, leftHeight);
                    }

                    break;
                }

                case TOP: {
                    if (topWidth > 0 && topHeight > 0) {
                        scaleDrawable(drawables[1], topWidth, topHeight);
                    }

                    break;
                }

                case RIGHT: {
                    if (rightWidth > 0 && rightHeight > 0) {
                        scaleDrawable(drawables[2], rightWidth, rightHeight);
                    }

                    break;
                }

                case BOTTOM: {
                    if (bottomWidth > 0 && bottomHeight > 0) {
                        scaleDrawable(drawables[3], bottomWidth, bottomHeight);
                    }

                    break;
                }
            }
        }

        // setCompoundDrawables uses each drawable's current bounds, unlike the intrinsic-bounds
        // variant, so the sizes set above take effect; sides that were not scaled are passed back
        // unchanged.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The numeric indices are positions in the R.styleable.TextImageView array, and
            // getDimensionPixelOffset truncates each size to whole pixels.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextImageView);
            leftWidth = a.getDimensionPixelOffset(3, 0);
            leftHeight = a.getDimensionPixelOffset(2, 0);
            rightWidth = a.getDimensionPixelOffset(5, 0);
            rightHeight = a.getDimensionPixelOffset(4, 0);
            topWidth = a.getDimensionPixelOffset(7, 0);
            topHeight = a.getDimensionPixelOffset(6, 0);
            bottomWidth = a.getDimensionPixelOffset(1, 0);
            bottomHeight = a.getDimensionPixelOffset(0, 0);
            a.recycle();
            // Runs after the superclass constructor has already read the drawables from XML, so
            // getCompoundDrawables sees them; with null attributes nothing is read or scaled.
            applyCompoundSizes();
        }
    }
}
