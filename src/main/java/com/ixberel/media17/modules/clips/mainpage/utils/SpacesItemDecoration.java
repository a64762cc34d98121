/*
 * Adds horizontal spacing around clip cells in a two-span staggered grid and leaves the items
 * before the first clip flush. The first clip index is found once, in the constructor, so later
 * list changes do not move it.
 */
package com.ixberel.media17.modules.clips.mainpage.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixberel.media17.model.ClipModel;
import com.ixberel.media17.model.DraftClipModel;

import java.util.ArrayList;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * Stays 0 when the list holds no ClipModel or DraftClipModel, in which case every position is
     * spaced.
     */
    private int firstClipIndex;

    public SpacesItemDecoration(int spacing, ArrayList<Object> items) {
        this.spacing = spacing;
        this.firstClipIndex = firstClipIndex;

        // Takes the first clip or draft: for items [banner, event, clip, clip] the index becomes
        // 2.
        for (int i = 0; i < items.size(); i++ ) {
            if (items.get(i) instanceof ClipModel || items.get(i) instanceof DraftClipModel) {
                this.firstClipIndex = i;
                break;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        // Positions before the first clip, such as banners and event cells, get no side spacing.
        if (position >= firstClipIndex) {
            // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Even spans get the full outer gap on the left and a quarter on the inner side; odd
            // spans mirror this. With spacing 16 that is left 16, right 4, then left 4, right 16,
            // so two neighbouring cells share an 8-pixel gutter.
            if (layoutParams.getSpanIndex() % 2 == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 4;
            } else {
                outRect.left = spacing / 4;
                outRect.right = spacing;
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        // Vertical offsets are always zero.
        outRect.top = 0;
        outRect.bottom = 0;
    }
}
