/*
 * Holds video surfaces in a FrameLayout, each sized to half the screen width at a 16:9 portrait
 * height and pinned to the top-end corner. Every child gets the same size and gravity, so the
 * views overlap in the same spot, and their order comes from the index they are added at.
 */
package com.ixberel.media17.modules.videochatstream.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class VideoChatPKLayout extends FrameLayout {
    /**
     * Computed once at construction; on a 1080-pixel-wide screen these give 540 by 960.
     */
    private int viewWidth;
    private int viewHeight;

    public VideoChatPKLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    /**
     * Returns 0 if reading the display fails, and also when no window manager is available,
     * because the metrics are then left unfilled. That 0 produces zero-sized views.
     */
    private int getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch(Exception e) {
            return 0;
        }
    }

    private void initSize() {
        viewWidth = getScreenWidth(getContext()) / 2;
        viewHeight = (int)(viewWidth * (16.0f / 9));
    }

    public void addVideoViewAt(int index, SurfaceView remoteViewOrLocalView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        params.gravity = Gravity.TOP | Gravity.END;
        this.addView(remoteViewOrLocalView, index, params);
        // Puts this surface above other surfaces in the window so it is not hidden behind a
        // full-screen video surface.
        remoteViewOrLocalView.setZOrderMediaOverlay(true);
    }

    public void addVideoView(SurfaceView remoteViewOrLocalView) {
        addVideoViewAt(0, remoteViewOrLocalView);
    }

    public void removeVideoView(SurfaceView remoteViewOrLocalView) {
        this.removeView(remoteViewOrLocalView);
    }

    public VideoChatPKLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSize();
    }

}
