package com.ixberel.media17.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The filter view a live stream's overlay animations are drawn into: each overlay sits at its
 * own size and position in the frame.
 */
public class OverlayLayout extends StreamerFilterView {

    public OverlayLayout(Context context) {
        super(context);
    }

    public void addOverlay(View overlay, int width, int height, int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        addView(overlay, params);
    }
}
