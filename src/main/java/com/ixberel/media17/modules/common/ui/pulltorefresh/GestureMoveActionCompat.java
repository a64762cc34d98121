/*
 * Classifies a touch sequence as a tap, a vertical move or a horizontal move and reports it to an
 * optional listener. Each ACTION_DOWN records the start point and clears the direction, the first
 * ACTION_MOVE fixes the direction by comparing distances from that start, and ACTION_UP reports a
 * tap only if no move came in between. handleTouch returns true while the direction is horizontal,
 * including on the closing ACTION_UP; other action codes leave the state as it is.
 */
package com.ixberel.media17.modules.common.ui.pulltorefresh;

import android.view.MotionEvent;

/**
 * 偵測觸控為點擊、垂直移動或水平移動
 */
public class GestureMoveActionCompat {

    // 用来判断当前滚动的方向
    private  static final int NONE = 0;
    private  static final int VERTICAL = 1;
    private  static final int HORIZONTAL = 2;
    private  int touchState = NONE;
    private  OnGestureMoveListener listener;
    private  float startY;
    private  float startX;
    private boolean tapEnabled = true;


    public interface  OnGestureMoveListener {
        void onTap(MotionEvent event, float x, float y);
        void onVerticalMove(MotionEvent event, float x, float y);
        void onHorizontalMove(MotionEvent event, float x, float y);
    }

    public GestureMoveActionCompat(OnGestureMoveListener onGestureMoveListener) {
        listener = onGestureMoveListener;
    }

    public boolean handleTouch(MotionEvent event, float x, float y) {
        boolean intercept = false;

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = y;
                startX = x;
                touchState = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceY = y - startY;
                float distanceX = x - startX;
                // Once vertical, moves stay vertical; once horizontal, moves where the vertical
                // distance is larger are ignored. Ties, even a move of 0 by 0, count as vertical,
                // so any ACTION_MOVE rules out a tap. Example: start (0,0) and a move to (10,3)
                // give horizontal.
                if (touchState != VERTICAL && Math.abs(distanceX) > Math.abs(distanceY)) {
                    //horizontal move
                    touchState = HORIZONTAL;
                    if (listener != null) {
                        listener.onHorizontalMove(event, x, y);
                    }
                } else if (touchState != HORIZONTAL) {
                    //vertical move
                    touchState = VERTICAL;
                    if (listener != null) {
                        listener.onVerticalMove(event, x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == NONE && tapEnabled) {
                    //tap
                    if (listener != null) {
                        listener.onTap(event, x, y);
                    }
                }
                break;
        }

        intercept = touchState == HORIZONTAL;
        return intercept;
    }
}
