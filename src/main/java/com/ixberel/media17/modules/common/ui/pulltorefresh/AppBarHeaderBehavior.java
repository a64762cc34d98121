/*
 * An app bar behavior that keeps flings from moving the header while it sits above a limit, and
 * hands list flings back to the app bar. offsetLimit is the offset at which only the first child's
 * minimum height and the second child's height stay on screen; currentOffset follows the app bar
 * through an offset listener. While the app bar is above that limit, pre-flings are consumed and a
 * new nested scroll aborts the header's running fling. Each RecyclerView gets a scroll listener
 * that sums its scrolled distance, replays a halved fling to the app bar when the list gets back
 * to its start, and lets other lists be sent to the top.
 */
package com.ixberel.media17.modules.common.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.widget.OverScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.fenvolor.core.utils.log.LogDog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Behavior is dependent on RecyclerView with nested scroll.
 */
public final class AppBarHeaderBehavior extends AppBarLayout.Behavior {
    /**
     * Last RecyclerView seen in onNestedPreFling; the offset listener passes it to
     * collapseOtherRecyclerViews.
     */
    private RecyclerView recyclerView;
    private OverScroller scroller;
    /**
     * secondChildHeight, minHeight and offsetLimit are filled in on the first measure where each
     * is still 0, then kept.
     */
    private int secondChildHeight = 0;
    private int minHeight = 0;
    private int offsetLimit = 0;
    /**
     * Offsets are 0 when fully expanded and grow more negative as the app bar scrolls up, so
     * currentOffset > offsetLimit means less collapsed than the limit.
     */
    private int currentOffset = 0;
    /**
     * Weak keys mean this map does not keep a list alive.
     */
    private Map<RecyclerView, RecyclerViewScrollListener> scrollListeners = new WeakHashMap<RecyclerView, RecyclerViewScrollListener>();

    public AppBarHeaderBehavior() {
        super();
    }

    public AppBarHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // True when the app bar sits exactly at the limit; it goes to onNestedFling as its
        // consumed flag.
        boolean fullyExpanded = currentOffset == offsetLimit;
        if (target instanceof RecyclerView) {
            recyclerView = (RecyclerView) target;
            // Gives the fling speed to this list's listener, which replays it if the list later
            // reaches its start while still moving.
            if (scrollListeners.get(recyclerView) != null) {
                scrollListeners.get(recyclerView).setFlingVelocity(velocityY);
            }
        }
        onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, fullyExpanded);
        // Returning true consumes the fling, so the list does not fling itself while the header is
        // above the limit; with a limit of -350, offset 0 returns true and offset -350 returns
        // false.
        return currentOffset > offsetLimit;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, final AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new touch while above the limit ends the ongoing nested scroll and stops the header's
        // own fling, so the app bar halts.
        if (currentOffset > offsetLimit) {
            parent.onStopNestedScroll(target);
            // Found by reflection and cached; if the lookup fails it stays null and is tried again
            // on the next call.
            if (scroller == null) {
                scroller = findScroller();
            }
            if (scroller != null) {
                scroller.abortAnimation();
            }
        }

        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) target;
            // One listener is registered for each RecyclerView, on its first nested scroll. The
            // map holds each list weakly, and the listener holds only weak references.
            if (scrollListeners.get(recyclerView) == null) {
                RecyclerViewScrollListener scrollListener = new RecyclerViewScrollListener(
                        parent, child, this
                );
                scrollListeners.put(recyclerView, scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
            }
            if (scrollListeners.get(recyclerView) != null) {
                // A new gesture clears velocity left from the last fling, so onScrolled cannot
                // replay a stale one.
                scrollListeners.get(recyclerView).setFlingVelocity(0);
                if (currentOffset > offsetLimit) {
                    // Above the limit the list's distance count starts again from 0.
                    scrollListeners.get(recyclerView).resetScrollDistance();
                }
            }
        }

        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onMeasureChild(final CoordinatorLayout parent, final AppBarLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        boolean b = super.onMeasureChild(
                parent,
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
        );

        if (minHeight == 0 && child.getChildCount() >= 1) {
            minHeight = child.getChildAt(0).getMinimumHeight();
        }
        if (secondChildHeight == 0 && child.getChildCount() >= 2) {
            secondChildHeight = child.getChildAt(1).getMeasuredHeight();
        }
        if (offsetLimit == 0) {
            // Example: an app bar measured at 600 px, a first child minimum of 100 and a second
            // child of 150 give -(600 - 100 - 150) = -350. The offset listener is added in the
            // same step that first sets this value.
            offsetLimit = -(child.getMeasuredHeight() - minHeight - secondChildHeight);
            child.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // Any offset off the limit may send other lists to the top; before any
                    // pre-fling recyclerView is null, the map holds no entry for it, and nothing
                    // happens.
                    currentOffset = verticalOffset;
                    if (currentOffset != offsetLimit) {
                        collapseOtherRecyclerViews(recyclerView);
                    }
                }
            });
        }
        return b;
    }

    /**
     * Reads HeaderBehavior's package-private scroller field, three levels above this class. If
     * the field is missing or inaccessible, it logs the error and returns null.
     */
    private OverScroller findScroller() {
        try {
            Class<?> clazz = AppBarHeaderBehavior.class.getSuperclass().getSuperclass().getSuperclass();
            Field field = clazz.getDeclaredField("scroller");
            field.setAccessible(true);
            return (OverScroller) field.get(this);
        } catch (NoSuchFieldException e) {
            LogDog.INSTANCE.logThrowable(e);
        } catch (IllegalAccessException e) {
            LogDog.INSTANCE.logThrowable(e);
        }

        return null;
    }

    /**
     * Acts only when current has a listener whose distance is 0 or less. Each other list with a
     * nonzero distance jumps to position 0 and its count is reset; lists with distance 0 are
     * skipped.
     */
    private void collapseOtherRecyclerViews(RecyclerView current) {
        if (scrollListeners.get(current) != null && scrollListeners.get(current).getScrollDistance() <= 0) {
            Iterator<RecyclerView> iterator = scrollListeners.keySet().iterator();
            while (iterator.hasNext()) {
                RecyclerView recyclerView = iterator.next();
                if (recyclerView == current) {
                    continue;
                }
                if (scrollListeners.get(recyclerView) == null || scrollListeners.get(recyclerView).getScrollDistance() == 0) {
                    continue;
                }
                recyclerView.scrollToPosition(0);
                scrollListeners.get(recyclerView).resetScrollDistance();
            }
        }
    }

    private static class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        private WeakReference<CoordinatorLayout> layoutRef;
        private WeakReference<AppBarLayout> appBarRef;
        private WeakReference<AppBarHeaderBehavior> behaviorRef;

        /**
         * Sum of dy since the last reset: positive after moving down the content, 0 or less once
         * the list is back where counting began.
         */
        private int scrollDistance;
        /**
         * True only while the user drags; settling after a fling counts as not scrolling.
         */
        private boolean scrolling;
        private float flingVelocity;

        public RecyclerViewScrollListener(CoordinatorLayout parent, final AppBarLayout child, AppBarHeaderBehavior behavior) {
            layoutRef = new WeakReference<CoordinatorLayout>(parent);
            appBarRef = new WeakReference<AppBarLayout>(child);
            behaviorRef = new WeakReference<AppBarHeaderBehavior>(behavior);
        }

        /**
         * Does nothing once any of the three referents has been collected; the velocity is passed
         * as unconsumed so the app bar can fling by it.
         */
        private void dispatchFling(RecyclerView recyclerView) {
            if (appBarRef.get() != null && layoutRef.get() != null && behaviorRef.get() != null) {
                behaviorRef.get().onNestedFling(
                        layoutRef.get(),
                        appBarRef.get(),
                        recyclerView,
                        0,
                        flingVelocity * 0.5F,    // 設定快速滑動反應度
                        false
                );
            }
        }

        public int getScrollDistance() {
            return scrollDistance;
        }

        public void resetScrollDistance() {
            scrollDistance = 0;
        }

        public void setFlingVelocity(float velocity) {
            flingVelocity = velocity;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollDistance += dy;
            // Replays the fling once, when a scroll that is not a drag brings the list back to
            // where counting began; clearing the velocity stops repeats. Example: distance 120
            // plus a fling step of -130 gives -10, so the fling is passed on.
            if (!scrolling && scrollDistance <= 0 && flingVelocity != 0) {
                dispatchFling(recyclerView);
                flingVelocity = 0;
            }
        }
    }
}
