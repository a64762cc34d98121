/*
 * An image view made square by copying its measured width into its height after normal
 * measurement. For example, measured at 240 wide and 180 high, it reports 240 by 240.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This replaces any height from layout params or from the image's aspect ratio, even when
        // the height spec is exact.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
