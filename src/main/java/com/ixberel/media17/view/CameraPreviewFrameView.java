/*
 * A GL surface view that feeds touches to a gesture detector and a scale detector and reports to a
 * package-visible listener.
 */
package com.ixberel.media17.view;

import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class CameraPreviewFrameView extends GLSurfaceView {

    Listener listener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    protected CameraPreviewFrameView() {
        super(null);
    }

    public interface Listener {
        boolean onScale(float scaleFactor);
        boolean onSingleTapUp(MotionEvent e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees an event only if the gesture detector did not consume it; a
        // consumed event returns false.
        if (gestureDetector.onTouchEvent(ev)) {
            return false;
        } else {
            return scaleDetector.onTouchEvent(ev);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
