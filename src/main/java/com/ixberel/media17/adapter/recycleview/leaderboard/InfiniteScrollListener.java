/*
 * Watches scrolling and asks for the next page when the last visible position comes within five of
 * the item count. The loading flag blocks further requests until the layout manager reports more
 * items than previousTotal. Each growth in count therefore allows one more onLoadMore call, with
 * the next page number. A drop in count, such as after a refresh, resets the page number, and a
 * count of zero sets the loading flag again, so nothing more is requested until items arrive.
 */
package com.ixberel.media17.adapter.recycleview.leaderboard;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    RecyclerView.LayoutManager layoutManager;
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;

    public abstract void onLoadMore(int i, int i2, RecyclerView recyclerView);

    public InfiniteScrollListener(LinearLayoutManager layout) {
        this.layoutManager = layout;
    }

    /**
     * Returns the largest entry; staggered grids report one last position per span. An empty array
     * gives 0.
     */
    public int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else {
                int i2 = lastVisibleItemPositions[i];
                if (i2 > max) {
                    max = i2;
                }
            }
        }
        return max;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = this.layoutManager.getItemCount();
        int lastVisibleItem = 0;
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItem = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (totalItemCount < this.previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // Since loading starts true and previousTotal starts at 0, the first scroll with items
        // present only records the count and clears the loading flag.
        if (this.loading && totalItemCount > this.previousTotal) {
            this.loading = false;
            this.previousTotal = totalItemCount;
        }
        // With threshold 5 and 20 items, a last visible position of 16 triggers a load (21 > 20),
        // and 15 does not.
        if (!this.loading && lastVisibleItem + this.visibleThreshold > totalItemCount) {
            int i = this.currentPage + 1;
            this.currentPage = i;
            onLoadMore(i, totalItemCount, view);
            this.loading = true;
        }
    }
}
