// Stand-in for the handmark pull-to-refresh library's fork class (not served): a RecyclerView
// that can be pulled to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPull() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    public void setOpenPullRefresh(boolean open) {
        setPullToRefreshEnabled(open);
    }

    /** M(decoration): addItemDecoration on the list. */
    public void M(RecyclerView.ItemDecoration decoration) {
        getRefreshableView().addItemDecoration(decoration);
    }

    /** O(decoration): removeItemDecoration on the list. */
    public void O(RecyclerView.ItemDecoration decoration) {
        getRefreshableView().removeItemDecoration(decoration);
    }
}
