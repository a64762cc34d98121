package com.garvaren.libstreaming.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view drawn into the stream by a view filter: init gives it the frame size, destroy releases
 * it.
 */
public abstract class BaseFilterView extends FrameLayout {
    public BaseFilterView(Context context) {
        super(context);
    }

    public BaseFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void init(int width, int height);

    public abstract void destroy();
}
