/*
 * Pages like a ViewPager but ignores all touch input until setPagingEnabled(true). pagingEnabled
 * starts false, so swiping is off by default.
 */
package com.ixberel.media17.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A {@link ViewPager} with an option to not swipe
 */
public class ControlPagingViewPager extends ViewPager {

    private boolean pagingEnabled;

    public ControlPagingViewPager(Context context) {
        super(context);
    }

    public ControlPagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here and in onInterceptTouchEvent keeps the pager from ever dragging,
        // while touches still reach its children.
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
