/*
 * A ListView whose measured height is capped by a maximum read from its layout attributes. When
 * the parent offers more height than the cap, onMeasure rebuilds the height spec with the cap and
 * the original mode, then measures as usual.
 */
package com.ixberel.ui.view.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ixberel.media17.R;

public class ListViewMaxHeight extends ListView {
    private final int maxHeight;

    public ListViewMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
            // Index 0 is the styleable's first attribute. If it is absent, the default
            // Integer.MAX_VALUE can never be below the offered size, so no cap applies.
            this.maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
            a.recycle();
        } else {
            // Zero fails the maxHeight > 0 test in onMeasure, so capping is off.
            this.maxHeight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
        // Example: offered 800px AT_MOST with maxHeight 300 becomes 300px AT_MOST; offered 200px
        // is left unchanged.
        if (maxHeight > 0 && maxHeight < sizeMeasureSpec) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
