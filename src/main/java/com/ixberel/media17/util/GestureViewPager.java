/*
 * Vertical pager that also reports flings and taps to a GestureListener. The constructor sets a
 * page transformer, and init sizes the thresholds from the display. A fling counts as a swipe when
 * it is fast enough and covers a fifth of the screen width horizontally, or a tenth of its height
 * vertically. Touches reach a GestureDetector both from interception and from onTouchEvent. A down
 * touch in a strip at the top suspends handling until that gesture ends, and init also swaps the
 * pager's scroller by reflection to slow page changes.
 */
package com.ixberel.media17.util;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ixberel.ui.view.viewpager.infinite.FixedSpeedScroller;

import java.lang.reflect.Field;

import me.kaelaela.verticalviewpager.VerticalViewPager;

public class GestureViewPager extends VerticalViewPager {

    public static final String TAG = GestureViewPager.class.getSimpleName();

    private int topTouchZone = 0;
    private boolean ignoreGesture;
    /**
     * Static, so every instance shares these values; each new pager's init overwrites them from
     * the current display, and 250 applies only until the first init runs.
     */
    private static int swipeDistanceX = 250;
    private static int swipeDistanceY = 250;

    protected GestureListener gestureListener;
    protected GestureDetector gestureDetector;


    public enum GestureType {
        SWIPE_UP,
        SWIPE_DOWN,
        SWIPE_LEFT,
        SWIPE_RIGHT,
    }

    public GestureViewPager(Context context) {
        this(context, null);
    }

    public GestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new me.kaelaela.verticalviewpager.a.a_2());
        init();
    }


    private void init() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // For a 1080 by 1920 screen this gives 216 px horizontally and 192 px vertically.
        swipeDistanceX = displayMetrics.widthPixels / 5;
        swipeDistanceY = displayMetrics.heightPixels / 10;
        gestureDetector = new GestureDetector(getContext(), simpleGestureListener);
        // Integer division truncates the density ratio: 480 dpi gives 3 * 20 = 60 px and 240 dpi
        // gives 1 * 20 = 20 px, while below 160 dpi the zone is 0.
        topTouchZone = (displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT) * 20;

        try {
            // Replace the pager's scroller to slow down page changes
            Field scroller;
            // mScroller is a private field of ViewPager, so it is looked up on that class. If the
            // lookup or the assignment throws, the trace is printed and the default scroller
            // stays.
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            FixedSpeedScroller scroller1 = new FixedSpeedScroller(getContext());
            scroller1.setScrollDuration(700);
            scroller.set(this, scroller1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    private GestureDetector.SimpleOnGestureListener simpleGestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent event1, MotionEvent event2,
                                       float velocityX, float velocityY) {
                    float diffx = Math.abs(event1.getX() - event2.getX());
                    float diffy = Math.abs(event1.getY() - event2.getY());
                    float velx = Math.abs(velocityX);
                    float vely = Math.abs(velocityY);

                    // Velocities are in pixels per second, as GestureDetector reports them. The
                    // horizontal test runs first, so a fling that passes both thresholds is
                    // reported as left or right.
                    if (velx > 800 && diffx > swipeDistanceX) {
                        if (event1.getX() > event2.getX()) {
                            if (gestureListener != null) {
                                gestureListener.onSwipe(GestureType.SWIPE_LEFT, event1, event2);
                            }

                        } else {
                            if (gestureListener != null) {
                                gestureListener.onSwipe(GestureType.SWIPE_RIGHT, event1, event2);
                            }

                        }

                    } else if (vely > 800 && diffy > swipeDistanceY) {
                        if (event1.getY() > event2.getY()) {
                            if (gestureListener != null) {
                                gestureListener.onSwipe(GestureType.SWIPE_UP, event1, event2);
                            }

                        } else {
                            if (gestureListener != null) {
                                gestureListener.onSwipe(GestureType.SWIPE_DOWN, event1, event2);
                            }

                        }
                    } else {
                        // Too slow or too short on both axes: no swipe is reported and true is
                        // returned, whereas a reported swipe returns false.
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (gestureListener != null) {
                        gestureListener.onSingleTap(e);
                    }
                    // The listener is told first, and the result is the base class's.
                    return super.onSingleTapUp(e);
                }
            };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch starting in the top strip is consumed and its moves ignored
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() <= topTouchZone) {
            ignoreGesture = true;
            return true;
        } else if (ignoreGesture && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            ignoreGesture = false;
        } else if (ignoreGesture && event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves of an ignored gesture are swallowed so the pager does not scroll.
            return true;
        } else {
            // Every other event reaches the detector before the pager's own handling.
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Fed here too so flings are seen while a child holds the touch; this path does not check
        // the top strip.
        gestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * onSwipe receives the fling's initial down event and its final move event.
     */
    public interface GestureListener {
        void onSwipe(GestureType gestureType, MotionEvent event1, MotionEvent event2);
        void onSingleTap(MotionEvent event);
    }

}
