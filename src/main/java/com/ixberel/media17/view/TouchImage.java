/*
 * An ImageView subclass that only forwards its two constructors to ImageView and adds no behavior
 * of its own.
 */
package com.ixberel.media17.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImage extends ImageView {

    public TouchImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
