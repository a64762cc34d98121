/*
 * A SurfaceView sized so its height is one third larger than its width, with the width taken
 * straight from the width spec's size. It keeps both numbers so callers can read the size it last
 * measured.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class SquaredSurfaceView extends SurfaceView {

    /**
     * Last size computed in onMeasure. Both values are 0 until the first measure pass.
     */
    private int viewWidth;
    private int viewHeight;

    public SquaredSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredSurfaceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec size is used whatever its mode, so the width is the parent's exact size or
        // limit rather than super's measured width.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates. For example, a width of 100 gives 133.33, so the height becomes 133.
        viewHeight = (int) (viewWidth * 1.33333333333333);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
