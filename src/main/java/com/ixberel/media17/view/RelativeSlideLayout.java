/*
 * A RelativeLayout that turns raw touches into swipe, down, pinch-scale and double-tap callbacks
 * on a single SlideGestureListener. Every event dispatched to the layout first goes through
 * onTouchEvent, ahead of the normal dispatch to children. onTouchEvent routes it by pointer count:
 * two pointers go to the ScaleGestureDetector, one pointer goes to the hand-written tap tracker
 * and then the GestureDetector, and three or more fall back to plain RelativeLayout handling.
 * Double taps are reported by the tap tracker, because the detector's own double-tap listener is
 * cleared at setup. Each callback is skipped while no listener is set.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvolor.core.utils.log.LogDog;

public class RelativeSlideLayout extends RelativeLayout {
    /**
     * Receives every gesture callback. It may be null, and each dispatch point checks for that
     * before calling.
     */
    private SlideGestureListener slideGestureListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * Wall-clock time of the first down in the current tap sequence. The value 0 means no sequence
     * is open.
     */
    private long tapSequenceStartTime = 0;
    /**
     * Number of downs counted in the current sequence. Pointer-downs count as well.
     */
    private int tapCount = 0;
    /**
     * Position of the sequence's first down. It is the reference point for both the move slop and
     * the final up check.
     */
    private float downX = 0, downY = 0;

    // Detects a double tap from raw touch events, reset by large moves or cancel.
    private void trackTapSequence(MotionEvent event) {
        // Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match their case labels for any finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A down arriving within 100 ms of the sequence start does not raise the count. An
                // example is a second finger landing together with the first.
                if (System.currentTimeMillis() - tapSequenceStartTime < 100) {
                    return;
                }
                // A sequence older than one second is dropped. For example, a down 1200 ms after
                // the start resets the count to 0, and this down then opens a new sequence just
                // below.
                if (System.currentTimeMillis() - tapSequenceStartTime > 1000) {
                    tapCount = 0;
                }
                // Only the first down of a sequence sets the start time and the reference point.
                // Later downs only add to the count.
                if (tapCount == 0) {
                    tapSequenceStartTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                }
                tapCount++;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than 80 pixels on either axis from the first down abandons the
                // sequence, so a drag never completes a double tap.
                final float SLOP = 80;
                float moveX = Math.abs(event.getX() - downX);
                float moveY = Math.abs(event.getY() - downY);

                if (moveX > SLOP || moveY > SLOP) {
                    tapCount = 0;
                    tapSequenceStartTime = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Ups within 100 ms of the start are ignored too, and the count is left intact for
                // the next down.
                if (System.currentTimeMillis() - tapSequenceStartTime < 100) {
                    return;
                }
                // Fires once two or more downs are counted. Example: downs at 0 ms and 300 ms and
                // an up at 450 ms, 20 px from the first down. That up passes the 700 ms and 50 px
                // checks and reports a double tap; the first finger's up at 100 ms did nothing
                // because the count was still 1.
                if (tapCount >= 2) {
                    if (System.currentTimeMillis() - tapSequenceStartTime <= 700) {
                        float upX = Math.abs(event.getX() - downX);
                        float upY = Math.abs(event.getY() - downY);
                        if (upX < 50 && upY < 50) {
                            if (slideGestureListener != null) {
                                slideGestureListener.onDoubleTapGesture(this, event);
                            }
                        }
                    }
                    // The sequence is cleared whether or not the time and distance checks passed.
                    // A slow or drifted second tap therefore starts over instead of counting
                    // toward a third.
                    tapCount = 0;
                    tapSequenceStartTime = 0;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears the sequence, so a later tap cannot pair with one
                // from before the cancel.
                tapCount = 0;
                tapSequenceStartTime = 0;
                break;
        }
    }

    /**
     * Both constructors take attributes, so the view can only be created with an AttributeSet, as
     * when inflated from layout XML.
     */
    public RelativeSlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetectors();
    }

    public RelativeSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetectors();
    }

    private void initGestureDetectors() {
        // Both detectors are built on the view's context. They call back into the inner listener
        // classes, which forward to slideGestureListener.
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());
        // Clearing the double-tap listener turns off the GestureDetector's own double-tap
        // detection.
        gestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detectors see the event here even when a child later consumes it. The result of this
        // call is discarded, so the layout returns whatever normal dispatch returns.
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Three or more pointers bypass all gesture logic.
        if (event.getPointerCount() > 2) {
            return super.onTouchEvent(event);
        }
        // With exactly two pointers, the event goes only to the scale detector. The tap tracker
        // and the fling detector never see it.
        if (event.getPointerCount() == 2) {
            return scaleGestureDetector.onTouchEvent(event);
        }
        trackTapSequence(event);
        // Single-pointer events reach the tap tracker first and then the gesture detector, whose
        // result is returned.
        return gestureDetector.onTouchEvent(event);
    }

    public void setSlideGestureListener(SlideGestureListener slideGestureListener) {
        this.slideGestureListener = slideGestureListener;
    }

    /**
     * Every callback receives this layout as its view. Swipe callbacks also get the fling's start
     * and end events.
     */
    public interface SlideGestureListener {
        void onSwipeDown(View view, MotionEvent e1, MotionEvent e2);

        void onSwipeLeft(View view, MotionEvent e1, MotionEvent e2);

        void onSwipeRight(View view, MotionEvent e1, MotionEvent e2);

        void onSwipeUp(View view, MotionEvent e1, MotionEvent e2);

        void onDownGesture(View view, MotionEvent event);

        void onScaleGesture(View view, ScaleGestureDetector scaleGestureDetector);

        void onDoubleTapGesture(View view, MotionEvent event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Time of the last reported down, used to throttle onDownGesture.
         */
        private long lastDownTime = 0;

        @Override
        public boolean onDown (MotionEvent event) {
            // A down within 300 ms of the last reported one is consumed but not reported, and it
            // does not move lastDownTime. For example, downs at 0, 200 and 350 ms report only at 0
            // and 350.
            if (System.currentTimeMillis() - lastDownTime < 300) {
                return true;
            }
            lastDownTime = System.currentTimeMillis();

            if (slideGestureListener != null) {
                slideGestureListener.onDownGesture(RelativeSlideLayout.this, event);
            }
            // This true becomes onTouchEvent's return value for the down.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (slideGestureListener != null) {
                slideGestureListener.onDoubleTapGesture(RelativeSlideLayout.this, e);
            }

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with the larger travel picks the swipe direction. Equal travel counts
                // as vertical.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // A swipe needs more than 150 px of travel and more than 150 px per second on
                    // the chosen axis. For example, 200 px right at 400 px/s calls
                    // dispatchSwipeRight, while 120 px of travel dispatches nothing.
                    if (Math.abs(diffX) > 150 && Math.abs(velocityX) > 150) {
                        if (diffX > 0) {
                            dispatchSwipeRight(e1, e2);
                        } else {
                            dispatchSwipeLeft(e1, e2);
                        }
                    }
                } else {
                    if (Math.abs(diffY) > 150 && Math.abs(velocityY) > 150) {
                        // Screen y grows downward, so a positive diffY is a swipe down.
                        if (diffY > 0) {
                            dispatchSwipeDown(e1, e2);
                        } else {
                            dispatchSwipeUp(e1, e2);
                        }
                    }
                }
                // True is returned for any fling that was examined, even one too short or too slow
                // to dispatch.
                result = true;

            } catch (Exception exception) {
                // Any exception, including one thrown from a listener callback, is logged, and the
                // fling is then reported as not handled.
                LogDog.instance.logThrowable(exception);
            }
            return result;
        }

        public void dispatchSwipeUp(MotionEvent e1, MotionEvent e2) {
            if (slideGestureListener != null) {
                slideGestureListener.onSwipeUp(RelativeSlideLayout.this, e1, e2);
            }
        }

        public void dispatchSwipeRight(MotionEvent e1, MotionEvent e2) {
            if (slideGestureListener != null) {
                slideGestureListener.onSwipeRight(RelativeSlideLayout.this, e1, e2);
            }
        }

        public void dispatchSwipeDown(MotionEvent e1, MotionEvent e2) {
            if (slideGestureListener != null) {
                slideGestureListener.onSwipeDown(RelativeSlideLayout.this, e1, e2);
            }
        }

        public void dispatchSwipeLeft(MotionEvent e1, MotionEvent e2) {
            if (slideGestureListener != null) {
                slideGestureListener.onSwipeLeft(RelativeSlideLayout.this, e1, e2);
            }
        }
    }

    /**
     * Only onScale forwards to the listener. The begin and end hooks keep the default behaviour.
     */
    private final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (slideGestureListener != null) {
                slideGestureListener.onScaleGesture(RelativeSlideLayout.this, scaleGestureDetector);
            }
            // The default returns false, so the detector keeps its previous span. The scale factor
            // the listener reads is therefore measured from the start of the pinch, not from the
            // last event.
            return super.onScale(scaleGestureDetector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // The default returns true, which is what allows onScale calls to follow.
            return super.onScaleBegin(scaleGestureDetector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            super.onScaleEnd(scaleGestureDetector);
        }
    }
}
