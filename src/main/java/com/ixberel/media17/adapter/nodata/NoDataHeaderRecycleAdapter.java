/*
 * Hosts an optional header view and a "no data" view as list items, so an empty list can still
 * show a header above a placeholder. With a header there are two items (header at type 0,
 * placeholder at type 1); without one there is a single placeholder item. onCreateViewHolder wraps
 * each view in a new FrameLayout. onBindViewHolder re-checks that each container still holds the
 * view in the current field and swaps it in if not. Both views are detached from any earlier
 * parent before they are added, because a View may have only one parent.
 */
package com.ixberel.media17.adapter.nodata;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.adapter.recycleview.viewholder.HeaderViewHolder;

public class NoDataHeaderRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shown as item 0 when non-null; its presence alone decides the item count and view types.
     */
    protected View headerView;
    protected View noDataView;

    /**
     * Fixed pixel height for the placeholder; 0 or less keeps the view's own layout params.
     */
    protected int noDataHeight;

    public NoDataHeaderRecycleAdapter(View headerView, View noDataView) {
        this(headerView, noDataView, 0);
    }

    public NoDataHeaderRecycleAdapter(View headerView, View noDataView, int noDataHeight) {
        this.headerView = headerView;
        this.noDataView = noDataView;
        this.noDataHeight = noDataHeight;
    }

    @Override
    public int getItemCount() {
        // With a header the list is [header, placeholder]; otherwise it is just [placeholder].
        return headerView != null ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null) {
            // Position 0 maps to type 0 (header) and everything after it maps to type 1
            // (placeholder).
            return position == 0 ? 0 : 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Handles a container that holds some other view, for example after headerView or
        // noDataView was reassigned, by removing that child and adding the current view.
        if (holder instanceof HeaderViewHolder) {
            View child = ((HeaderViewHolder) holder).getFirstChild();
            // Reference comparison, so the swap runs only when the container holds a different
            // object or is empty.
            if (child != headerView) {
                ViewGroup container = (ViewGroup) holder.itemView;
                if (child != null) {
                    container.removeView(child);
                }
                if (headerView != null) {
                    ViewParent oldParent = headerView.getParent();
                    if (oldParent != null) {
                        ((ViewGroup) oldParent).removeView(headerView);
                    }
                    // The header always fills the width and wraps its height, which matches how
                    // onCreateViewHolder lays out the header container.
                    container.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else if (holder instanceof NoDataRecycleHolder) {
            View child = ((NoDataRecycleHolder) holder).getChildView();
            if (child != noDataView) {
                ViewGroup container = (ViewGroup) holder.itemView;
                if (child != null) {
                    container.removeView(child);
                }
                if (noDataView != null) {
                    ViewParent oldParent = noDataView.getParent();
                    if (oldParent != null) {
                        ((ViewGroup) oldParent).removeView(noDataView);
                    }
                    // Same height rule as onCreateViewHolder, so a rebound placeholder matches a
                    // freshly created one.
                    if (noDataHeight > 0) {
                        container.addView(noDataView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, noDataHeight));
                    } else {
                        container.addView(noDataView);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 is only returned when headerView is non-null, so the dereference below relies on
        // that.
        if (i == 0) {
            ViewParent oldParent = headerView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(headerView);
            }
            FrameLayout layout = new FrameLayout(viewGroup.getContext());
            layout.addView(headerView);
            // The container fills the list's width and wraps the header's height.
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderViewHolder(layout);
        } else {
            ViewParent oldParent = noDataView.getParent();
            if (oldParent != null) {
                ((ViewGroup) oldParent).removeView(noDataView);
            }
            // The container is built from the placeholder's own context, while the header
            // container uses the parent list's context.
            FrameLayout layout = new FrameLayout(noDataView.getContext());
            if (noDataHeight > 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, noDataHeight);
                layout.addView(noDataView, params);
            } else {
                layout.addView(noDataView);
            }
            return new NoDataRecycleHolder(layout);
        }
    }

    private static class NoDataRecycleHolder extends RecyclerView.ViewHolder {
        public NoDataRecycleHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the container's first child, or null when the container is empty.
         */
        public View getChildView() {
            ViewGroup layout = (ViewGroup) itemView;
            if (layout.getChildCount() > 0) {
                return layout.getChildAt(0);
            }
            return null;
        }
    }
}
