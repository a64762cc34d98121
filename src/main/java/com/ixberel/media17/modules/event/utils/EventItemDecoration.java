/*
 * RecyclerView decoration that sets item offsets. With fullWidth it gives every item zero top,
 * left and right offsets. Otherwise it indents only the item at layout position 0 by spacing on
 * both sides and gives every other item zero offsets.
 */
package com.ixberel.media17.modules.event.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EventItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean fullWidth;

    public EventItemDecoration(int spacing, boolean fullWidth) {
        this.spacing = spacing;
        this.fullWidth = fullWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.top = 0;

        // The fullWidth branch writes only top, left and right, and leaves bottom as it arrived.
        if (fullWidth){
            outRect.left = 0;
            outRect.right = 0;
        } else {

            // Layout position 0 is the first item, so only the first child gets the side spacing,
            // for example 16 on both sides when spacing is 16.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = 0;
            } else {
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            }

        }

    }
}
