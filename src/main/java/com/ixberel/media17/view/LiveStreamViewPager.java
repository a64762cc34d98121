/*
 * Passes touch events to the superclass with x and y swapped, each scaled to the other axis of the
 * view, so vertical finger motion reaches the superclass as horizontal motion. A GestureDetector
 * fed with the unswapped events turns flings into swipe directions and single taps into clicks for
 * a GestureListener, which can also veto handling of any event. Touch-downs in a thin strip at the
 * top edge are consumed and their moves are dropped. initialize sizes the swipe thresholds and
 * that strip from the display, then installs a FixedSpeedScroller through reflection.
 */
package com.ixberel.media17.view;

import android.content.Context;
import androidx.viewpager.widget.Media17ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;

import com.ixberel.ui.view.viewpager.infinite.FixedSpeedScroller;

import java.lang.reflect.Field;

public class LiveStreamViewPager extends Media17ViewPager {
    public static final String TAG = LiveStreamViewPager.class.getSimpleName();

    public LiveStreamViewPager(Context context) {
        this(context, null);
    }

    /**
     * Directions follow the finger: SWIPE_UP means the fling ended higher on screen than it
     * started.
     */
    public enum GestureType {
        SWIPE_UP,
        SWIPE_DOWN,
        SWIPE_LEFT,
        SWIPE_RIGHT
    }

    /**
     * Callbacks fed by the fling and tap detection below; when skipTouchListener returns true,
     * both touch handlers return false for that event without gesture detection or paging, and
     * onClick does nothing unless overridden.
     */
    public interface GestureListener {
        void onSwipe(GestureType type, MotionEvent event1, MotionEvent event2);
        default void onClick(MotionEvent event) {}
        boolean skipTouchListener(MotionEvent event);
    }

    /**
     * Alpha is above 0 only for positions strictly between -1 and 1, peaking at 1 when position is
     * 0.
     */
    public class FadePageTransformer implements g {

        /**
         * Example: position 0.25 gives alpha 0.75, translationX of minus a quarter page width and
         * translationY of a quarter page height; position -0.5 gives alpha 0.5 with the opposite
         * shifts; position 1 or -1 gives alpha 0.
         */
        @Override
        public void a(View page, float position) {
            float alpha = 0;
            if (0 <= position && position <= 1) {
                // fade in
                alpha = 1 - position;
            } else if (-1 < position && position < 0) {
                // fade out
                alpha = 1 + position;
            }

            page.setAlpha(alpha);
            page.setTranslationX(page.getWidth() * -position);
            float yPosition = position * page.getHeight();
            page.setTranslationY(yPosition);
        }
    }

    /**
     * Assigned only if the reflection in initialize succeeds; otherwise it stays null.
     */
    private FixedSpeedScroller scroller;

    /**
     * Static, so all instances share these thresholds and each initialize overwrites the two
     * distances from the current display; 150 holds only until the first instance is built, and
     * the velocity threshold is never recomputed.
     */
    private static int horizontalSwipeMinDistance = 150;
    private static int verticalSwipeMinDistance = 150;
    private static int swipeThresholdVelocity = 150;

    /**
     * Height in pixels of the top strip; topTouchActive stays true from a touch-down inside the
     * strip until its up or cancel.
     */
    private int topEdgeHeight = 0;
    private boolean topTouchActive;
    private boolean pagingEnabled = true;

    protected GestureDetector gestureDetector;
    protected GestureListener gestureListener;

    /**
     * Horizontal is tested first, so a diagonal fling passing both thresholds is reported as left
     * or right. Example on a 1080x1920 screen: a fling 300 px leftward at 2000 px/s beats 216 px
     * and 150, giving SWIPE_LEFT. Returns false once a swipe is recognized, even with no listener,
     * and true otherwise, including after an exception.
     */
    private GestureDetector.SimpleOnGestureListener gestureDetectorListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float xDiff = Math.abs(e1.getX() - e2.getX());
                float yDiff = Math.abs(e1.getY() - e2.getY());
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityY);

                if (absVelocityX > swipeThresholdVelocity && xDiff > horizontalSwipeMinDistance) {
                    if (e1.getX() > e2.getX()) {
                        // right to left swipe
                        if (gestureListener != null)
                            gestureListener.onSwipe(GestureType.SWIPE_LEFT, e1, e2);

                    } else {
                        // left to right swipe
                        if (gestureListener != null)
                            gestureListener.onSwipe(GestureType.SWIPE_RIGHT, e1, e2);
                    }
                    return false;
                } else if (absVelocityY > swipeThresholdVelocity && yDiff > verticalSwipeMinDistance) {
                    if (e1.getY() > e2.getY()) {

                        // UP
                        if (gestureListener != null)
                            gestureListener.onSwipe(GestureType.SWIPE_UP, e1, e2);

                    } else {
                        // DOWN
                        if (gestureListener != null)
                            gestureListener.onSwipe(GestureType.SWIPE_DOWN, e1, e2);

                    }
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        // Forwards the tap, then returns the base listener's result.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (gestureListener != null)
                gestureListener.onClick(e);

            return super.onSingleTapUp(e);
        }
    };

    public LiveStreamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(true, new FadePageTransformer());

        initialize();
    }

    private void initialize() {

        // Uses the whole default display, not this view's size, so the thresholds are fixed at
        // construction.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // minimum horizontal swipe distance: screen width / 5
        horizontalSwipeMinDistance = metrics.widthPixels / 5;
        // minimum vertical swipe distance: screen height / 20
        verticalSwipeMinDistance = metrics.heightPixels / 20;
        gestureDetector = new GestureDetector(getContext(), gestureDetectorListener);

        // densityDpi / 160 is integer division: 480 dpi gives 3 and a 60 px strip, 420 dpi gives 2
        // and 40 px, and below 160 dpi the strip is 0, so only touches at y 0 qualify.
        int heightDp = (20 * (metrics.densityDpi / 160));
        topEdgeHeight = heightDp;

        // Replace default scroller with custom scroller to allow transition speed setting
        try {
            // Reads the static field g as the Interpolator for the new scroller and writes the
            // scroller into this instance's field n; if either lookup or assignment fails, the
            // error is printed, field n is left as it was and scroller may stay null.
            Field scrollerField = Media17ViewPager.class.getDeclaredField("n");
            scrollerField.setAccessible(true);

            Field interpField = Media17ViewPager.class.getDeclaredField("g");
            interpField.setAccessible(true);

            scroller = new FixedSpeedScroller(getContext(), (Interpolator) interpField.get(null));
            scroller.setScrollDuration(800);

            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Y of the latest intercepted touch-down; reset to 0 on up or cancel.
     */
    private float lastTouchY = 0;

    /**
     * Mutates the event in place. On a 1080x1920 view, (540, 480) becomes (270, 960), and applying
     * it again restores (540, 480), because the mapping is its own inverse.
     */
    private MotionEvent transformEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Swap x and y coordinates
        event.setLocation((event.getY() / height) * width, (event.getX() / width) * height);
        return event;
    }

    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Only single-pointer events go through while paging is on and the listener does not skip
        // them; anything else returns false.
        if (pagingEnabled && !(gestureListener != null && gestureListener.skipTouchListener(event)) && event.getPointerCount() <= 1) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // The down is claimed so later events of this gesture reach this method, but neither
            // the detector nor the superclass sees it.
            if (action == MotionEvent.ACTION_DOWN && event.getY() <= topEdgeHeight) {
                // touches starting in the top edge strip are consumed without paging
                topTouchActive = true;
                result = true;
            } else {
                // Moves of a strip gesture are swallowed; its up or cancel clears the flag and
                // then falls through to normal handling.
                if (topTouchActive && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    topTouchActive = false;
                } else if (topTouchActive && action == MotionEvent.ACTION_MOVE) {
                    return true;
                }

                // The detector runs before the swap, so swipe directions match what the user sees.
                gestureDetector.onTouchEvent(event);

                try {
                    result = super.onTouchEvent(transformEvent(event));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        if (pagingEnabled && !(gestureListener != null && gestureListener.skipTouchListener(event)) && event.getPointerCount() <= 1) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                lastTouchY = event.getY();
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                lastTouchY = 0;
            } else if (action == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastTouchY) < verticalSwipeMinDistance) {
                return result;
            }

            try {
                // The second swap restores the real coordinates before the event is dispatched to
                // children.
                result = super.onInterceptTouchEvent(transformEvent(event));
                // Swapped back so the children still get the real axes.
                transformEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }
}
