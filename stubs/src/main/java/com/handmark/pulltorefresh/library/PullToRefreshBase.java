// Stand-in for the handmark pull-to-refresh library (customised fork of Android-PullToRefresh;
// no registry serves it). Written from the app's calls: a vertical layout holding a refresh
// indicator above the refreshable view; pulling down from the top of the view past the
// indicator's height and letting go starts a refresh that calls the refresh listener, and
// onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START }

    public enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, TOUCH_DOWN, TOUCH_UP }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The shortened name some callers use for OnRefreshListener; a() is onRefresh. */
    public interface d<V extends View> extends OnRefreshListener<V> {
        void a(PullToRefreshBase<V> refreshView);

        @Override
        default void onRefresh(PullToRefreshBase<V> refreshView) {
            a(refreshView);
        }
    }

    /** The fork's touch hook: told of finger down/up and of the pull states. */
    public interface OnInterceptTouchEvent<V extends View> {
        void onInterceptTouchEvent(PullToRefreshBase<V> refreshView, State state);
    }

    private final T refreshableView;
    private final ProgressBar indicator;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> refreshListener;
    private OnInterceptTouchEvent<T> touchListener;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicator = new ProgressBar(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LayoutParams indicatorParams = new LayoutParams(size, size);
        indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
        indicatorParams.topMargin = -size;
        super.addView(indicator, -1, indicatorParams);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPull();

    /** Children given in layout files go into a ScrollView or LinearLayout refreshable view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (refreshableView instanceof android.widget.ScrollView || refreshableView instanceof LinearLayout) {
            ((android.view.ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final void setOnInterceptTouchEvent(OnInterceptTouchEvent<T> listener) {
        touchListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** t(): isRefreshing(). */
    public final boolean t() {
        return isRefreshing();
    }

    /** Shows the indicator and calls the refresh listener, as a pull released past the indicator does. */
    public final void setRefreshing() {
        if (isRefreshing()) {
            return;
        }
        setState(State.REFRESHING);
        setPullOffset(indicatorHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /** E(): setRefreshing(). */
    public final void E() {
        setRefreshing();
    }

    /** k(): setRefreshing(). */
    public final void k() {
        setRefreshing();
    }

    /** Ends a refresh: hides the indicator again. */
    public final void onRefreshComplete() {
        pulling = false;
        setPullOffset(0);
        setState(State.RESET);
    }

    /** x(): onRefreshComplete(). */
    public final void x() {
        onRefreshComplete();
    }

    /** j(): onRefreshComplete(). */
    public final void j() {
        onRefreshComplete();
    }

    /** P(): drops an ongoing pull (the indicator goes back unless a refresh runs), before callers move the list. */
    public final void P() {
        pulling = false;
        if (!isRefreshing()) {
            setPullOffset(0);
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                notifyTouch(State.TOUCH_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && mode != Mode.DISABLED && !isRefreshing() && isReadyForPull()
                        && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyTouch(State.TOUCH_UP);
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = (int) Math.max(0, (event.getY() - downY) / 2);
                setPullOffset(offset);
                setState(offset >= indicatorHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                notifyTouch(State.TOUCH_UP);
                if (state == State.RELEASE_TO_REFRESH) {
                    setRefreshing();
                } else {
                    setPullOffset(0);
                    setState(State.RESET);
                }
                return true;
            default:
                return true;
        }
    }

    private int indicatorHeight() {
        return indicator.getLayoutParams().height;
    }

    private void setPullOffset(int offset) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.topMargin = Math.min(offset, indicatorHeight() * 2) - indicatorHeight();
        indicator.setLayoutParams(params);
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == State.PULL_TO_REFRESH) {
            notifyTouch(newState);
        }
    }

    private void notifyTouch(State touchState) {
        if (touchListener != null) {
            touchListener.onInterceptTouchEvent(this, touchState);
        }
    }
}
