/*
 * A FrameLayout that measures normally and then sets its height equal to its measured width. It is
 * square in every case, with the side decided by the width constraint.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super has already measured the children against the original height spec, so their sizes
        // need not match the square height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
