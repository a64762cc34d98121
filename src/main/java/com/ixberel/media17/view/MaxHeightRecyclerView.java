/*
 * Caps measured height at the maxHeight layout attribute by swapping the parent's height spec for
 * an AT_MOST spec. A cap of 0 or less, including the default 0 from the one-argument constructor,
 * leaves the parent's spec untouched.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixberel.media17.AttrIds;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.
                obtainStyledAttributes(attrs, AttrIds.StyleableIds.MaxHeightRecyclerView);
        // getLayoutDimension can also return the negative match_parent or wrap_content constants,
        // which count as no cap below.
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example: maxHeight 300 px with 500 px of content measures at most 300 px, whatever the
        // parent allowed.
        heightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
