/*
 * Stacks video surfaces vertically, each at 29% of the screen width with a 16:9 portrait height
 * and a top margin taken from a dimension resource. An invisible placeholder of the same size is
 * created first and stays in the layout as a child. It is shown while fewer than two video views
 * are present and hidden once there are two or more, so one tile sits in the same slot it would
 * take beside a second.
 */
package com.ixberel.media17.modules.videochatstream.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixberel.media17.R;

public class VideoChatSmallLayout extends LinearLayout {

    private int viewWidth;
    private int viewHeight;
    private int topMargin;
    private View placeholderView;

    public VideoChatSmallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Subtracts one for the placeholder from the child count. The placeholder is GONE at two or
     * more video views and VISIBLE otherwise.
     */
    private void updatePlaceholderVisibility() {
        int numLeftViews = getChildCount();
        numLeftViews -= 1; //Placeholder
        placeholderView.setVisibility(numLeftViews >= 2 ? GONE : VISIBLE);
    }

    private int getScreenWidth(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch(Exception e) {
            return 0;
        }
    }

    private void initViews() {
        // On a 1080-pixel-wide screen the width is 313 and the height is 313 × 16 / 9 = 556 in
        // integer math.
        viewWidth = (int)(getScreenWidth(getContext()) * 0.29);
        viewHeight = viewWidth * 16 / 9;
        topMargin = (int)getResources().getDimension(R.dimen.px132);

        placeholderView = new View(getContext());
        LayoutParams params = new LayoutParams(viewWidth, viewHeight);
        params.setMargins(0, topMargin, 0, 0);
        placeholderView.setLayoutParams(params);

        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(placeholderView, params);
    }

    public void addVideoViewAt(int index, SurfaceView remoteViewOrLocalView) {
        // This check runs before the new view is added, so it reflects the previous count.
        // addVideoView runs it again after adding to reach the final state.
        updatePlaceholderVisibility();

        LayoutParams params = new LayoutParams(viewWidth, viewHeight);
        params.setMargins(0, topMargin, 0, 0);
        this.addView(remoteViewOrLocalView, index, params);

        // Raises the surface above other surfaces in the window so a full-screen video surface
        // does not cover the small tile.
        remoteViewOrLocalView.setZOrderMediaOverlay(true);
    }

    /**
     * Index 0 places the new view above every existing child, including the placeholder.
     */
    public void addVideoView(SurfaceView remoteViewOrLocalView) {
        addVideoViewAt(0, remoteViewOrLocalView);
        updatePlaceholderVisibility();
    }

    public void removeVideoView(SurfaceView remoteViewOrLocalView) {
        this.removeView(remoteViewOrLocalView);
        updatePlaceholderVisibility();
    }

    public VideoChatSmallLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

}
