// Stand-in for chanven CommonPullToRefresh (com.chanven.lib:cptr, not served). Written from the
// app's calls: a frame holding a header view above its content; pulling the content down from
// its top moves both (divided by the resistance), releasing past ratio x header height starts a
// refresh (the handler's onRefreshBegin), and refreshComplete() closes the header again.
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull state is an int position in a PtrIndicator plus a status byte. The status goes from INIT to
 * PREPARE to LOADING to COMPLETE, and back to INIT only when the closing animation ends at zero.
 * dispatchTouchEvent does all the pull handling, and moveTo shifts header and content by the same
 * delta, then reports the new position to each UI handler.
 */
public class PtrFrameLayout extends FrameLayout {
    private static final byte STATUS_INIT = 1;
    private static final byte STATUS_PREPARE = 2;
    private static final byte STATUS_LOADING = 3;
    private static final byte STATUS_COMPLETE = 4;

    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private PtrDefaultHandler handler;
    private View headerView;
    private DefaultLoadMoreViewFooter footerView;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private float resistance = 1.7f;
    private long durationToCloseHeader = 1000;
    private byte status = STATUS_INIT;
    private float lastY;
    private boolean underTouch;
    private ValueAnimator closing;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        // The attrs reach only FrameLayout, so the library's XML attributes for resistance,
        // refresh ratio, durations and header or content views have no effect here. These values
        // come only from the setters.
        super(context, attrs, defStyle);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterView(DefaultLoadMoreViewFooter footer) {
        // The footer is only stored and never added as a child view, so no load-more footer
        // appears.
        footerView = footer;
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.handler = handler;
    }

    /** g(handler): addPtrUIHandler. */
    public void g(PtrUIHandler uiHandler) {
        if (!uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    public boolean isRefreshing() {
        return status == STATUS_LOADING;
    }

    /** o(): isRefreshing(). */
    public boolean o() {
        return isRefreshing();
    }

    public void refreshComplete() {
        if (status != STATUS_LOADING) {
            return;
        }
        status = STATUS_COMPLETE;
        for (PtrUIHandler uiHandler : uiHandlers) {
            uiHandler.d(this);
        }
        closeHeader();
    }

    /** B(): refreshComplete(). */
    public void B() {
        refreshComplete();
    }

    /** i(event): dispatchTouchEventSupper - hands the event to the children without the pull handling. */
    public boolean i(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private View content() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int offset = indicator.getCurrentPosY();
        if (headerView != null) {
            indicator.setHeaderHeight(headerView.getMeasuredHeight());
            headerView.offsetTopAndBottom(offset - headerView.getMeasuredHeight() - headerView.getTop());
        }
        View content = content();
        if (content != null) {
            content.offsetTopAndBottom(offset);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (headerView == null || content() == null || status == STATUS_LOADING || status == STATUS_COMPLETE) {
            return i(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                underTouch = true;
                if (closing != null) {
                    closing.cancel();
                }
                return i(event);
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - lastY) / resistance;
                lastY = event.getY();
                int pos = indicator.getCurrentPosY();
                boolean canPull = handler != null && handler.checkCanDoRefresh(this, content(), headerView);
                if ((dy > 0 && canPull) || (dy < 0 && pos > 0)) {
                    if (pos == 0 && status == STATUS_INIT) {
                        status = STATUS_PREPARE;
                        for (PtrUIHandler uiHandler : uiHandlers) {
                            uiHandler.e(this);
                        }
                    }
                    moveTo(Math.max(0, (int) (pos + dy)));
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    i(cancel);
                    cancel.recycle();
                    return true;
                }
                return i(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (indicator.getCurrentPosY() > 0) {
                    onRelease();
                    return true;
                }
                return i(event);
            default:
                return i(event);
        }
    }

    private void onRelease() {
        int headerHeight = indicator.getHeaderHeight();
        if (indicator.getCurrentPosY() >= headerHeight * ratioOfHeaderHeightToRefresh && handler != null) {
            status = STATUS_LOADING;
            moveTo(headerHeight);
            for (PtrUIHandler uiHandler : uiHandlers) {
                uiHandler.c(this);
            }
            handler.onRefreshBegin(this);
        } else {
            closeHeader();
        }
    }

    private void closeHeader() {
        closing = ValueAnimator.ofInt(indicator.getCurrentPosY(), 0);
        closing.setDuration(durationToCloseHeader);
        closing.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        closing.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (indicator.getCurrentPosY() == 0 && status != STATUS_LOADING && status != STATUS_INIT) {
                    status = STATUS_INIT;
                    for (PtrUIHandler uiHandler : uiHandlers) {
                        uiHandler.a(PtrFrameLayout.this);
                    }
                }
            }
        });
        closing.start();
    }

    private void moveTo(int posY) {
        int delta = posY - indicator.getCurrentPosY();
        if (delta == 0) {
            return;
        }
        indicator.setCurrentPos(posY);
        headerView.offsetTopAndBottom(delta);
        View content = content();
        if (content != null) {
            content.offsetTopAndBottom(delta);
        }
        invalidate();
        for (PtrUIHandler uiHandler : uiHandlers) {
            uiHandler.onUIPositionChange(this, underTouch, status, indicator);
        }
    }
}
