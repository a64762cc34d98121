/*
 * Turns RecyclerView scroll events into higher-level callbacks. On state changes it reports the
 * visible item range when scrolling stops or when the user starts dragging. On scroll it reports a
 * raw scroll event, then either the top offset of the first item (when a header view exists and
 * item 0 is visible) or an up/down direction once the vertical delta passes a threshold.
 */
package com.ixberel.media17.recycleview.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.annotation.Nullable;

public class RecycleViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Pixels of vertical movement per scroll event that must be exceeded before a direction is
     * reported; it is shared by every instance.
     */
    private static int scrollThreshold = 20;


    /**
     * Callback implemented by the screen; getHeaderView decides whether onScrolled reports a top
     * offset or a scroll direction.
     */
    public interface ScrollListenerCallback {
        void onScrolled2(@NonNull RecycleViewScrollListener listener,
                         @NonNull RecyclerView recyclerView);

        void onIdleVisibleRange(@NonNull RecycleViewScrollListener listener,
                                @NonNull RecyclerView recyclerView,
                                int firstVisibleItemPosition, int lastVisibleItemPositions);

        void onDragging(@NonNull RecycleViewScrollListener listener,
                        @NonNull RecyclerView recyclerView,
                        int firstVisibleItemPosition, int lastVisibleItemPositions);

        void onScrollUp(@NonNull RecycleViewScrollListener listener,
                        @NonNull RecyclerView recyclerView);

        void onScrollDown(@NonNull RecycleViewScrollListener listener,
                          @NonNull RecyclerView recyclerView);


        void onTopOffset(@NonNull RecycleViewScrollListener listener,
                         @NonNull RecyclerView recyclerView,
                         int offset);

        @Nullable
        View getHeaderView();

    }

    private ScrollListenerCallback callback;

    public RecycleViewScrollListener(ScrollListenerCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (callback == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Both positions stay -1 when the layout manager is null or of another type, such as a
        // staggered grid, and callbacks still receive those values.
        int firstVisibleItemPosition = -1;
        int lastVisibleItemPositions = -1;

        // GridLayoutManager extends LinearLayoutManager and both branches call the same methods,
        // so either branch yields the same positions.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager staggeredGridLayoutManager = (GridLayoutManager)layoutManager;
            //取得
            firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPositions=staggeredGridLayoutManager.findLastVisibleItemPosition();

        } else if(layoutManager instanceof LinearLayoutManager){
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //取得
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPositions=linearLayoutManager.findLastVisibleItemPosition();

        }

        // Only the idle and dragging states are reported; settling after a fling produces no
        // callback.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            callback.onIdleVisibleRange(this, recyclerView, firstVisibleItemPosition, lastVisibleItemPositions);

        } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
            callback.onDragging(this, recyclerView, firstVisibleItemPosition, lastVisibleItemPositions);

        }


    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (callback == null) {
            return;
        }
        // RecyclerView also calls onScrolled with zero deltas after a layout pass, and those calls
        // are ignored here so callbacks fire only for real movement.
        if (dx == 0 && dy == 0){
            return;
        }


        // onScrolled2 fires for every real movement, before the header and direction checks below.
        callback.onScrolled2(this, recyclerView);

        int scrollDirectionY = dy;

        int firstVisibleItemPosition = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager staggeredGridLayoutManager = (GridLayoutManager)layoutManager;

            //回傳第一個可見的item index
            firstVisibleItemPosition = staggeredGridLayoutManager.findFirstVisibleItemPosition();


        } else if(layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;


            //回傳第一個可見的item index
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

        }
        // While item 0 is visible and a header exists, the top offset is reported instead of a
        // direction, so onScrollUp and onScrollDown stay silent near the top.
        if ((firstVisibleItemPosition == 0)
                && this.callback.getHeaderView() != null) {

            View current = recyclerView.getLayoutManager().getChildAt(0);
            int offset = 0;
            if (current != null) {
                // The offset is the first child's top edge in parent coordinates, which turns
                // negative as it moves above the list's top; it stays 0 when there is no child.
                offset = current.getTop();
            }

            callback.onTopOffset(this, recyclerView, offset);
        } else {

            // The comparison is strict, so dy of 20 is ignored, 21 gives onScrollDown, and -25
            // gives onScrollUp.
            if (Math.abs(scrollDirectionY) > scrollThreshold) {
                //垂直方向
                if (scrollDirectionY < 0) {
                    //往上滾
                    callback.onScrollUp(this, recyclerView);
                } else if (scrollDirectionY > 0) {
                    //往下滾
                    callback.onScrollDown(this, recyclerView);
                }
            }

        }

    }

}
