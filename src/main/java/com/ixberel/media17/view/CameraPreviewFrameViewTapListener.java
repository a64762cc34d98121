/*
 * Forwards single tap-ups to the view's listener if one is set, ignores its result and always
 * returns false.
 */
package com.ixberel.media17.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*package*/ class CameraPreviewFrameViewTapListener extends GestureDetector.SimpleOnGestureListener {
    CameraPreviewFrameView view;
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (view.listener != null) {
            view.listener.onSingleTapUp(e);
        }
        return false;
    }
}
