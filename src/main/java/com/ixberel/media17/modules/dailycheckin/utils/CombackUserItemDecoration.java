/*
 * Adds a fixed bottom gap below every item of a RecyclerView and no other spacing.
 */
package com.ixberel.media17.modules.dailycheckin.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CombackUserItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap is in pixels, as outRect values are, and it is applied to each item, including the
     * last.
     */
    int bottomSpacing;

    public CombackUserItemDecoration(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = bottomSpacing;
        outRect.top = 0;
    }
}
