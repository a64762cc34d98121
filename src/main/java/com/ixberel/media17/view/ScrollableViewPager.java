/*
 * A ViewPager with an on/off paging switch that also refuses touches while it has no adapter or an
 * adapter with zero pages. Each hook returns true only if every guard passes and the ViewPager
 * itself handled the event. An IllegalArgumentException thrown by that handling is logged and
 * yields false.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolor.core.utils.log.LogDog;

public class ScrollableViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag;
        try {
            flag = false;
            PagerAdapter adapter = getAdapter();
            // The guards run left to right. getCount is read only on a non-null adapter, and super
            // is called only after the other checks pass.
            if (adapter != null && adapter.getCount() != 0 && scrollEnabled && super.onInterceptTouchEvent(ev)) {
                flag = true;
            }
        } catch (IllegalArgumentException exception) {
            flag = false;
            LogDog.instance.logThrowable(exception);
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        try {
            flag = false;
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() != 0 && scrollEnabled && super.onTouchEvent(event)) {
                flag = true;
            }
        } catch (IllegalArgumentException exception) {
            flag = false;
            LogDog.instance.logThrowable(exception);
        }
        return flag;
    }

    public void setIsScrollable(boolean scroll) {
        // Takes effect from the next touch event. Once disabled, a drag already in progress stops
        // reaching the superclass.
        scrollEnabled = scroll;
    }
}
