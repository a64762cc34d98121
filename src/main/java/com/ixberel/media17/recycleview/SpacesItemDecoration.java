/*
 * Item decoration that offsets each item by spacing on the left, right and bottom, and on top only
 * for layout position 0, so stacked items get one gap between them rather than two.
 */
package com.ixberel.media17.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        //當item為第一個(position 0起算)，才有 top 頂部間距
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }

}
