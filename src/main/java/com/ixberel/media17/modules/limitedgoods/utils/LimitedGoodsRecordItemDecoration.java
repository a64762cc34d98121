/*
 * Gives every RecyclerView item the same bottom gap and zero left, top and right offsets. The
 * spacing passed to the constructor is applied unchanged, in pixels, to every item, the last one
 * included.
 */
package com.ixberel.media17.modules.limitedgoods.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LimitedGoodsRecordItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;

    public LimitedGoodsRecordItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = this.bottomSpacing;
        outRect.top = 0;
    }
}
