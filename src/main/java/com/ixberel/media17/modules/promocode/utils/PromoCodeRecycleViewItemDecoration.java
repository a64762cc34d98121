/*
 * Sets item offsets for the promo code RecyclerView from dimension resources, which are read again
 * on every call.
 */
package com.ixberel.media17.modules.promocode.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixberel.media17.R;

public class PromoCodeRecycleViewItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public PromoCodeRecycleViewItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so position 0 and any view whose adapter position is
        // RecyclerView.NO_POSITION (-1) keep zero offsets, and the top offset stays 0 for every
        // item.
        super.getItemOffsets(outRect, view, parent, state);

        // every item after the first gets side and bottom spacing
        if (parent.getChildAdapterPosition(view) >= 1) {
            outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
            outRect.right = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
            outRect.bottom = context.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        }
    }
}
