/*
 * Multiplies pinch scale factors into a running value clamped to 0.01–1.0 and passes it to the
 * view's listener.
 */
package com.ixberel.media17.view;

import android.view.ScaleGestureDetector;

/*package*/ class CameraPreviewFrameViewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private float currentScale;
    CameraPreviewFrameView view;

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Example: 0.5 times factor 1.5 gives 0.75; factor 3 would give 1.5, which is clamped to
        // 1.0.
        currentScale *= detector.getScaleFactor();
        currentScale = Math.max(0.01f, Math.min(currentScale, 1.0f));
        return view.listener != null && view.listener.onScale(currentScale);
    }
}
