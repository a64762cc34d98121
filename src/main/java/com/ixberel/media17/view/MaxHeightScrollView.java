/*
 * Forces every height measurement to AT_MOST maxHeight, read as a pixel dimension from the layout
 * attributes. Unlike the recycler variant, the cap applies even when it is 0.
 */
package com.ixberel.media17.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixberel.media17.AttrIds;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;
    /**
     * Pixel fallback used when the attribute is absent from a given AttributeSet.
     */
    private final int defaultMaxHeight = 400;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor, and in the one-argument constructor, maxHeight stays 0.
        if (isInEditMode()) { return; }
        readAttributes(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) { return; }
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (isInEditMode()) { return; }
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes maxHeight stays 0 rather than taking defaultMaxHeight.
        if (attrs == null) { return; }

        TypedArray a = context.
                obtainStyledAttributes(attrs, AttrIds.StyleableIds.MaxHeightScrollView);
        maxHeight = a.getDimensionPixelSize(0, defaultMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is ignored entirely; a maxHeight of 0 caps the height at 0.
        int maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, maxHeightSpec);
    }
}
