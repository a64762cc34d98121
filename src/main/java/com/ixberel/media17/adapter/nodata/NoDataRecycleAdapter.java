/*
 * Shows one fixed content view as the only item of a list, for example an empty-state message. The
 * view is pulled out of any earlier parent and wrapped in a new FrameLayout each time a holder is
 * created. Nothing is bound per position.
 */
package com.ixberel.media17.adapter.nodata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class NoDataRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected View contentView;
    /**
     * Pixel height for the content; when it is 0 or less, addView keeps the view's own layout
     * params.
     */
    protected int itemHeight;

    public NoDataRecycleAdapter(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Empty because the single item is fully set up in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            // A View can have only one parent, so addView below would throw if the view were still
            // attached elsewhere.
            parent.removeView(contentView);
            parent.invalidate();
        }
        FrameLayout layout = new FrameLayout(contentView.getContext());
        if (itemHeight > 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            layout.addView(contentView, layoutParams);
        } else {
            layout.addView(contentView);
        }
        return new NoDataRecycleHolder(layout);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private class NoDataRecycleHolder extends RecyclerView.ViewHolder {
        public NoDataRecycleHolder(View itemView) {
            super(itemView);
        }
    }
}
