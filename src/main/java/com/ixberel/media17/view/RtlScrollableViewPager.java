/*
 * An RtlViewPager whose paging can be switched off. While scrollEnabled is false, both touch hooks
 * return false without consulting the pager, so swipes neither change pages nor are intercepted
 * from children. An IllegalArgumentException from the pager's own touch handling is logged, and
 * the event is treated as unhandled.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.fenvolor.core.utils.log.LogDog;

public class RtlScrollableViewPager extends RtlViewPager {
    /**
     * Starts enabled and is changed only through setIsScrollable.
     */
    private boolean scrollEnabled = true;

    public RtlScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag;
        try {
            flag = false;
            // The && short-circuits, so the superclass receives no part of the event stream while
            // paging is disabled.
            if (scrollEnabled && super.onInterceptTouchEvent(ev)) {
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
            if (scrollEnabled && super.onTouchEvent(event)) {
                flag = true;
            }
        } catch (IllegalArgumentException exception) {
            flag = false;
            LogDog.instance.logThrowable(exception);
        }
        return flag;
    }

    public void setIsScrollable(boolean scroll) {
        scrollEnabled = scroll;
    }
}
