/*
 * Sizes the view to a set width/height ratio inside the space its parent offers. setAspectRatio
 * stores the ratio and mode and asks for a new layout only when either changes, and onMeasure then
 * trims one side to match.
 */
package com.garvaren.libstreaming.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * A TextureView kept at a width/height ratio inside the size its parent offers: mode 1 fits the
 * whole picture inside, mode 2 fills the space and lets the picture overflow.
 */
public class AspectTextureView extends TextureView {
    private static final int MODE_INSIDE = 1;

    /**
     * -1 means no ratio has been set yet; until a positive ratio arrives, onMeasure passes the
     * parent's specs through unchanged.
     */
    private double targetAspect = -1;
    private int aspectMode;

    public AspectTextureView(Context context) {
        super(context);
    }

    public AspectTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int mode, double aspectRatio) {
        if (targetAspect != aspectRatio || aspectMode != mode) {
            targetAspect = aspectRatio;
            aspectMode = mode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (targetAspect > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // A zero side skips the adjustment, so no size is ever computed from a zero dimension.
            if (width > 0 && height > 0) {
                double viewAspect = (double) width / height;
                boolean widerThanView = targetAspect > viewAspect;
                // Keeps the width and shrinks the height when the picture is wider in inside mode,
                // or narrower in any other mode. Example: 1080x1920 with ratio 16/9 in inside mode
                // gives a view aspect of 0.5625, below 1.78, so the height becomes 1080 / 1.778 =
                // 607.
                if (widerThanView == (aspectMode == MODE_INSIDE)) {
                    height = (int) (width / targetAspect);
                } else {
                    width = (int) (height * targetAspect);
                }
                // EXACTLY makes the parent measurement use the computed size instead of the
                // original limits.
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
