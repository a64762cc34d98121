/*
 * A RelativeLayout subclass built only through the three-argument constructor, adding an empty
 * listener interface and its setter.
 */
package com.ixberel.media17.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LoadMoreView extends RelativeLayout {

    public interface LoadMoreListener {

    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {

    }
}
