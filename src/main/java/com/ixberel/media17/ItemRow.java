package com.ixberel.media17;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ItemRow extends RelativeLayout {

    /**
     * This is the only constructor, and it takes an explicit default style attribute.
     */
    public ItemRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
