package com.ixberel.media17.modules.barrage.customview;

import android.content.Context;
import android.util.AttributeSet;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The danmaku view placed in the live room layouts; WrappedDanmakuView attaches to it and feeds it
 * the barrage comments.
 */
public class CustomizeDanmakuView extends DanmakuView {

    public CustomizeDanmakuView(Context context) {
        super(context);
    }

    public CustomizeDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeDanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
