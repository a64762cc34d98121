/*
 * A pull-to-refresh frame set up with a ListRefreshView header, a default load-more footer, a
 * refresh ratio of 1.0, resistance 3.0 and a 500 ms header close. Every touch first passes through
 * a GestureMoveActionCompat; a horizontal gesture, and while pull is disabled any event other than
 * up or cancel, goes to i instead of the normal dispatch.
 */
package com.ixberel.media17.modules.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;

public class PullListLayout extends PtrFrameLayout {

    private GestureMoveActionCompat gestureHelper;
    private ListRefreshView refreshHeader = null;
    private boolean pullEnabled = true;

    public PullListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        // No listener is given; only the helper's return value is used.
        gestureHelper = new GestureMoveActionCompat(null);
        setRatioOfHeaderHeightToRefresh(1.0F);
        setResistance(3.0F);
        setDurationToCloseHeader(500);
        refreshHeader = new ListRefreshView(getContext());
        setHeaderView(refreshHeader);
        g(refreshHeader);
        DefaultLoadMoreViewFooter footerView = new DefaultLoadMoreViewFooter();
        setFooterView(footerView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // 先攔截上下左右相關事件
        boolean intercept = gestureHelper.handleTouch(e, e.getRawX(), e.getRawY());
        // Raw screen coordinates are used, so the distances do not depend on where this layout or
        // its content currently sits.
        if (intercept) {
            return i(e);
        }

        if (pullEnabled) {
            return super.dispatchTouchEvent(e);
        } else {

            // The mask strips the pointer index bits before the action is compared.
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    return super.dispatchTouchEvent(e);
            }

            return i(e);
        }
    }

    /**
     * Takes effect from the next touch event; with false, only up and cancel reach the normal
     * dispatch.
     */
    public void setPullRefresh(boolean enabled) {

        pullEnabled = enabled;
    }
}
