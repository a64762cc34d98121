/*
 * A LinearLayout that measures normally and then reports its measured width as its height too, so
 * it is square in every case.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class SquareLinearLayout extends LinearLayout {

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super has already laid out the children within the original height spec, so they may not
        // fill the square or fit inside it.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
