/*
 * A BaseFilterView that lays itself out at a fixed size. init stores the width and height and
 * calls update, which measures and lays out the view at the origin with those numbers. destroy
 * only removes the child views.
 */
package com.ixberel.media17.view;

import android.content.Context;

import com.garvaren.libstreaming.ui.BaseFilterView;

public class StreamerFilterView extends BaseFilterView {

    protected int viewWidth;
    protected int viewHeight;

    public StreamerFilterView(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        removeAllViews();
    }

    @Override
    public void init(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        update();
    }

    public void update() {
        measure(viewWidth, viewHeight);
        layout(0,0, viewWidth, viewHeight);
    }
}
