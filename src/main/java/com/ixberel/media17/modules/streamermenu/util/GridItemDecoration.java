/*
 * Item decoration that spaces grid cells in a RecyclerView: left and right insets depend on the
 * span count and, for two columns, on column and layout direction, while the first row gets
 * edgeSpacing on top, later rows get spacing, and the last row gets edgeSpacing at the bottom.
 */
package com.ixberel.media17.modules.streamermenu.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.business.AppLogic;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int edgeSpacing;
    private int sideSpacing;
    private int spacing;

    public GridItemDecoration(int spanCount, int spacing, int edgeSpacing, int sideSpacing) {
        this.spanCount = spanCount;
        this.edgeSpacing = edgeSpacing;
        this.sideSpacing = sideSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // May be -1 when the view has no adapter position; such views get spacing on top and no
        // bottom inset.
        int position = parent.getChildAdapterPosition(view);

        if (spanCount == 1) {
            outRect.right = outRect.left = sideSpacing;
        } else if (spanCount == 2) {
            // Even positions are the start column: with spacing 16 and sideSpacing 12 in
            // left-to-right layout, an even cell gets left 12 and right 8 and an odd cell left 8
            // and right 12, so the gap between columns sums to 16; right-to-left swaps the sides.
            if (position % 2 == 0) {
                if (AppLogic.getInstance().isLtrLayout()) {
                    outRect.left = sideSpacing;
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = sideSpacing;
                }
            } else {
                if (AppLogic.getInstance().isLtrLayout()) {
                    outRect.left = spacing / 2;
                    outRect.right = sideSpacing;
                } else {
                    outRect.left = sideSpacing;
                    outRect.right = spacing / 2;
                }
            }
        } else {
            outRect.right = outRect.left = sideSpacing;
        }

        if (position >= 0 && position < spanCount) {
            outRect.top = edgeSpacing;
        } else {
            outRect.top = spacing;
        }
        // add bottom space for the last row
        if (parent.getChildAdapterPosition(view) != -1) {
            // Covers the positions in the last row, e.g. 6 items in 2 columns gives positions 4 and
            // 5 a bottom edge.
            if (parent.getChildAdapterPosition(view) >= (parent.getLayoutManager().getItemCount() - 1) / spanCount * spanCount) {
                outRect.bottom = edgeSpacing;
            }
        }
    }
}
