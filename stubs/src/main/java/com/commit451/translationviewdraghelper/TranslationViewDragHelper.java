// Stand-in for commit451 TranslationViewDragHelper (not served): a drag helper that moves a
// parent's children by their translation. The app only creates one with its callback and feeds
// it no touches, so the stand-in holds the parent, sensitivity and callback. Shortened names as
// the app uses them.
package com.commit451.translationviewdraghelper;

import android.view.View;
import android.view.ViewGroup;

public class TranslationViewDragHelper {

    public abstract static class Callback {

        /** m(child, pointerId): tryCaptureView. */
        public abstract boolean m(View child, int pointerId);

        /** a(child, left, dx): clampViewPositionHorizontal. */
        public int a(View child, int left, int dx) {
            return 0;
        }

        /** b(child, top, dy): clampViewPositionVertical. */
        public int b(View child, int top, int dy) {
            return 0;
        }

        /** i(child, pointerId): onViewCaptured. */
        public void i(View capturedChild, int activePointerId) {
        }

        /** k(view, left, top, dx, dy): onViewPositionChanged. */
        public void k(View changedView, int left, int top, int dx, int dy) {
        }

        /** l(child, xvel, yvel): onViewReleased. */
        public void l(View releasedChild, float xvel, float yvel) {
        }
    }

    private final ViewGroup parent;
    private final float sensitivity;
    private final Callback callback;

    private TranslationViewDragHelper(ViewGroup parent, float sensitivity, Callback callback) {
        this.parent = parent;
        this.sensitivity = sensitivity;
        this.callback = callback;
    }

    /** h(parent, sensitivity, callback): create. */
    public static TranslationViewDragHelper h(ViewGroup parent, float sensitivity, Callback callback) {
        if (parent == null || callback == null) {
            throw new IllegalArgumentException("Parent view and callback may not be null");
        }
        return new TranslationViewDragHelper(parent, sensitivity, callback);
    }
}
