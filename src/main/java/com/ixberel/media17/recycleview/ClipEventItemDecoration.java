/*
 * Item decoration that puts a gap of spacing pixels on the right of every item and no offset on
 * the other sides, so items in a row sit spacing apart.
 */
package com.ixberel.media17.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClipEventItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ClipEventItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = spacing;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
