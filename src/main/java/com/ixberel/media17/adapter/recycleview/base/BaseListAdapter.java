package com.ixberel.media17.adapter.recycleview.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the list adapters that build their own holders in onCreateViewHolder. Items, the header
 * view and load-more come from HeaderRecyclerViewAdapter; mContext is the context it was made with.
 */
public abstract class BaseListAdapter extends HeaderRecyclerViewAdapter {
    protected Context mContext;

    protected BaseListAdapter(Context context, ArrayList initItems, View headerView) {
        super(context, initItems, headerView);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return onCreateViewHolder(viewGroup, i);
    }

    public boolean isHeader(int position) {
        return isHeaderPosition(position);
    }

    /** No footer row is kept in items, so only a position past them counts as the footer. */
    public boolean isFooter(int position) {
        return position >= items.size();
    }

    public boolean isFooterPosition(int position) {
        return isFooter(position);
    }

    /** Header and footer rows take the whole width of a grid. */
    public boolean isFullSpan(int position) {
        return isHeader(position) || isFooter(position);
    }

    /** The last row has no divider below it. */
    public boolean isDividerHidden(int position) {
        return position == items.size() - 1;
    }
}
