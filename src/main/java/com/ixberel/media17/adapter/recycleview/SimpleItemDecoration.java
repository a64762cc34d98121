/*
 * Adds spacing around each item of a list laid out by a LinearLayoutManager and can draw a divider
 * above the first visible child and below each visible child. Spacing depends on orientation:
 * vertical lists space each item's top and sides, horizontal lists space the leading edge. The
 * last item also gets space on its trailing edge, so the gaps at both ends match the gaps between
 * items.
 */
package com.ixberel.media17.adapter.recycleview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.business.AppLogic;

public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;
    private int extraOffset = 0;

    private Drawable divider;

    public SimpleItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public SimpleItemDecoration(int horizontalSpacing, int verticalSpacing, Drawable divider) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        // The cast requires a LinearLayoutManager, or a subclass of it, and throws for any other
        // layout manager.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = linearLayoutManager.getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {

            // Example with spacing 8 and 3 items: each item gets 8 on top and only the last also
            // gets 8 below, so every gap, including both ends, is 8.
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                outRect.bottom = verticalSpacing;
            }
            outRect.top = verticalSpacing;

            outRect.left = horizontalSpacing;
            outRect.right = horizontalSpacing;

        } else {
            // The leading edge is the left side in left-to-right layouts and the right side
            // otherwise, so the end item's extra space lands on the trailing side.
            if (AppLogic.getInstance().isLtrLayout()) {
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.right = horizontalSpacing;
                }
                outRect.left = horizontalSpacing;
            } else {
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.left = horizontalSpacing;
                }
                outRect.right = horizontalSpacing;
            }

            outRect.bottom = verticalSpacing;
            outRect.top = verticalSpacing;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Without a divider nothing extra is drawn and only the spacing applies.
        if (divider == null) {
            super.onDraw(canvas, parent, state);
            return;
        }
        // Dividers span the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (i == 0) {
                // A divider is drawn just above the first visible child, ending at its top margin
                // edge.
                int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            int bottom = child.getBottom() + params.bottomMargin;
            // The variable named top holds the divider's lower edge; example: bottom 200 with a
            // 2-pixel divider gives bounds 200 to 202.
            int top = bottom + divider.getIntrinsicHeight();
            divider.setBounds(left, bottom, right, top);
            divider.draw(canvas);
        }
    }
}
