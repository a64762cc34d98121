// Stand-in for the ethanhua skeleton library (not served): a RecyclerView adapter showing a
// number of placeholder rows of one layout, shimmering when asked.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int itemCount;
    private int layoutReference;
    private int shimmerColor = 0x80ffffff;
    private int shimmerDuration = 1000;
    private int shimmerAngle = 20;
    private boolean shimmer;

    public void shimmer(boolean shimmer) {
        this.shimmer = shimmer;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLayoutReference(int layoutReference) {
        this.layoutReference = layoutReference;
    }

    /** The shimmer colour itself (not a resource). */
    public void setShimmerColor(int shimmerColor) {
        this.shimmerColor = shimmerColor;
    }

    public void setShimmerDuration(int shimmerDuration) {
        this.shimmerDuration = shimmerDuration;
    }

    public void setShimmerAngle(int shimmerAngle) {
        this.shimmerAngle = shimmerAngle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(layoutReference, parent, false);
        if (shimmer) {
            ShimmerFrame frame = new ShimmerFrame(parent.getContext(), shimmerColor, shimmerDuration, shimmerAngle);
            frame.setLayoutParams(row.getLayoutParams());
            frame.addView(row);
            row = frame;
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof ShimmerFrame) {
            ((ShimmerFrame) holder.itemView).startShimmer();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof ShimmerFrame) {
            ((ShimmerFrame) holder.itemView).stopShimmer();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
