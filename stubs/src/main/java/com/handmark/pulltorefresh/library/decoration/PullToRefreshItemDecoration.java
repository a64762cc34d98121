// Stand-in for the handmark pull-to-refresh fork's item decoration (not served). Written from
// its callers and the app's subclass: spacing around the items of a list - left and right are the
// outer side spaces, top and bottom the space above and below an item, inset the gap between two
// grid columns (each side of it gets half); full-width items get the outer side spaces.
package com.handmark.pulltorefresh.library.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PullToRefreshItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int inset;

    public PullToRefreshItemDecoration(int left, int top, int right, int bottom, int inset) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.inset = inset;
    }

    /** g(): the space below an item. */
    protected int g() {
        return bottom;
    }

    /** h(): the space above an item. */
    protected int h() {
        return top;
    }

    /** i(outRect, column): sets the side spaces; column 1 is the left column, 0 the right one. */
    protected void i(Rect outRect, int column) {
        if (column == 1) {
            outRect.left = left;
            outRect.right = inset / 2;
        } else {
            outRect.left = inset / 2;
            outRect.right = right;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = h();
        outRect.bottom = g();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        Object params = view.getLayoutParams();
        if (layoutManager instanceof GridLayoutManager && params instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) params;
            if (gridParams.getSpanSize() < ((GridLayoutManager) layoutManager).getSpanCount()) {
                i(outRect, gridParams.getSpanIndex() == 0 ? 1 : 0);
                return;
            }
        } else if (params instanceof StaggeredGridLayoutManager.LayoutParams
                && !((StaggeredGridLayoutManager.LayoutParams) params).isFullSpan()) {
            i(outRect, ((StaggeredGridLayoutManager.LayoutParams) params).getSpanIndex() == 0 ? 1 : 0);
            return;
        }
        outRect.left = left;
        outRect.right = right;
    }
}
