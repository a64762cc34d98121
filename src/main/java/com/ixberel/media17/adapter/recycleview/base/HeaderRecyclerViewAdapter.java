/*
 * Keeps an untyped item list for a RecyclerView, with an optional header view shown at position 0.
 * With a header, a placeholder Object sits at index 0 of items, so adapter positions and list
 * indexes match. getRealPosition, getDataCount and isFirstItemPosition subtract that row. View
 * type 0 marks the header: onCreateViewHolder wraps the header in a FrameLayout and
 * onBindViewHolder reattaches it, while other types go to the subclass's createItemViewHolder.
 * Binding near the end calls onLoadMore, and the append, reset and refresh methods differ in which
 * change notifications they send.
 */
package com.ixberel.media17.adapter.recycleview.base;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.BuildConfig;
import com.ixberel.media17.adapter.recycleview.viewholder.HeaderViewHolder;
import com.ixberel.media17.adapter.recycleview.viewholder.LoadingViewHolder;
import com.ixberel.media17.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds the header placeholder at index 0 when headerView is set, then the data rows; getItems
     * returns this same list, so edits made through it send no notifications.
     */
    protected final ArrayList items = new ArrayList();
    protected View headerView;

    /**
     * Called from onCreateViewHolder for every view type other than 0, with the type returned by
     * getItemViewType.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i);

    /**
     * Called from onBindViewHolder whenever a row that is neither the header nor a loading row is
     * bound within the last five positions.
     */
    public abstract void onLoadMore();

    protected HeaderRecyclerViewAdapter(Context context, ArrayList initItems, View headerView) {
        this.context = context;
        if (initItems != null) {
            this.items.addAll(initItems);
        }
        this.headerView = headerView;
        // A placeholder item occupies the header position
        if (headerView != null) {
            this.items.add(0, new Object());
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Type 0 is reserved for the header; onCreateViewHolder relies on it to build the
            // HeaderViewHolder.
            return 0;
        }
        // All data rows share this single non-zero type unless a subclass overrides this method.
        return 2131493033;
    }

    public void appendItems(List newItems) {
        appendItemsOptionally(newItems, false);
    }

    /**
     * With force, only the appended range is announced, starting at the old size: 12 entries plus
     * 3 new gives notifyItemRangeInserted(12, 3). Otherwise the whole list is redrawn with
     * notifyDataSetChanged. A null or empty list changes nothing.
     */
    public void appendItemsOptionally(List newItems, boolean force) {
        if (newItems != null && newItems.size() > 0) {
            if (force) {
                int curPosition = this.items.size();
                this.items.addAll(newItems);
                notifyItemRangeInserted(curPosition, newItems.size());
            } else {
                this.items.addAll(newItems);
                notifyDataSetChanged();
            }
        }
    }

    public ArrayList getItems() {
        return this.items;
    }

    /**
     * Counts data rows only: with a header, 11 entries give 10.
     */
    public int getDataCount() {
        View view = this.headerView;
        return view == null ? this.items.size() : this.items.size() - 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @CallSuper
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is bound by attaching the current headerView, and it returns before
        // the load-more check, so the header row never triggers onLoadMore.
        if (isHeaderPosition(position) && (holder instanceof HeaderViewHolder)) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            View currentHeaderView = headerViewHolder.getFirstChild();
            // Reattaching is skipped when the holder already shows this headerView, so the same
            // view isn't removed and re-added on every rebind.
            if (currentHeaderView != this.headerView) {
                ViewGroup holderContainer = (ViewGroup) holder.itemView;
                if (currentHeaderView != null) {
                    holderContainer.removeAllViews();
                }
                if (this.headerView != null) {
                    // A View can have only one parent, so the header is detached from wherever it
                    // sits before being added here; removeAllViews clears that whole former
                    // parent.
                    ViewGroup parent = (ViewGroup) this.headerView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                    holderContainer.addView(this.headerView, params);
                    return;
                }
                return;
            }
            return;
        }
        // Loading rows don't trigger more loading.
        if (holder instanceof LoadingViewHolder) {
            return;
        }
        // Fires on every bind inside the last five positions, not once per page: with 30 entries,
        // binding positions 25 through 29 each call onLoadMore.
        if (position >= getItemCount() - 5) {
            onLoadMore();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return createItemViewHolder(parent, viewType);
        }
        // Only reached for type 0, which getItemViewType returns only when headerView is set.
        ViewGroup viewParent = (ViewGroup) this.headerView.getParent();
        if (viewParent != null) {
            viewParent.removeView(this.headerView);
        }
        FrameLayout layout = new FrameLayout(this.context);
        layout.addView(this.headerView);
        // MATCH_PARENT width and WRAP_CONTENT height let the header row span the list and size
        // itself to its content.
        layout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new HeaderViewHolder(layout);
    }

    public boolean hasHeader() {
        return this.headerView != null;
    }

    public boolean isFirstItemPosition(int position) {
        View view = this.headerView;
        if (view != null) {
            // With a header the first data row sits at position 1, so position - 1 == 0; without
            // one it is position 0.
            return position + (-1) == 0;
        }
        return position == 0;
    }

    public boolean isHeaderPosition(int position) {
        return this.headerView != null && position == 0;
    }

    /** Rows that take the whole width of a grid: the header. */
    public boolean isFullSpanItem(int position) {
        return isHeaderPosition(position);
    }

    /** The data index of an adapter position: the position less the header row. */
    public int getRealPosition(int position) {
        return this.headerView != null ? position - 1 : position;
    }

    public void replaceItems(ArrayList newItems) {
        // Same as resetItems: the header placeholder is re-added, and nothing is notified.
        resetItems(newItems);
    }

    /**
     * Replaces the data without notifying the RecyclerView; refreshItems adds the notifications. A
     * non-empty list is cleared, and the header placeholder is put back at index 0. A list that is
     * already empty is left as it is before the new entries are added.
     */
    public void resetItems(List newItems) {
        if (ArrayUtils.isCollectionNotEmpty(this.items)) {
            this.items.clear();
            if (this.headerView != null) {
                this.items.add(0, new Object());
            }
        }
        if (ArrayUtils.isCollectionNotEmpty(newItems)) {
            this.items.addAll(newItems);
        }
    }

    public void refreshItems(List newItems) {
        // Off the main thread, debug builds throw, and other builds return without touching the
        // list.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (BuildConfig.DEBUG_VERSION) {
                throw new RuntimeException("refreshListWithHeaderNotify not in main thread!!");
            }
            return;
        }
        int itemCountBefore = this.items.size();
        resetItems(newItems);
        int itemCountAfter = this.items.size();
        // Size differences are reported at the tail: with a header, going from 11 entries to 6
        // removes 5 items starting at position 6.
        if (itemCountBefore > itemCountAfter) {
            notifyItemRangeRemoved(itemCountAfter, itemCountBefore - itemCountAfter);
        } else if (itemCountAfter > itemCountBefore) {
            notifyItemRangeInserted(itemCountBefore, itemCountAfter - itemCountBefore);
        }
        int changedPosStart = 0;
        if (this.headerView != null) {
            changedPosStart = 1;
        }
        // The second argument of notifyItemRangeChanged is an item count, here the smaller of the
        // two sizes less the header row.
        int changedPosEnd = Math.min(itemCountBefore, itemCountAfter) - changedPosStart;
        // Continuing the example, positions 1 to 5 are marked changed: start 1, count min(11, 6) -
        // 1 = 5. The count is 0 or less when the shorter list holds only the header or nothing.
        if (changedPosEnd > 0) {
            notifyItemRangeChanged(changedPosStart, changedPosEnd);
        }
    }

    /**
     * Removes the first entry equal to the argument and redraws the whole list; an item not in the
     * list causes no notification.
     */
    public void removeItem(Object itemToRemove) {
        if (this.items.contains(itemToRemove)) {
            this.items.remove(itemToRemove);
            notifyDataSetChanged();
        }
    }
}
