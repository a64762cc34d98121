// Stand-in for warnyul FastVideoView (fast-video-view, not served): a video view for list rows.
// The app uses it as a plain VideoView (path, prepared/completion listeners, start), so the
// stand-in is the platform VideoView under the library's name.
package com.warnyul.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FastVideoView extends VideoView {

    public FastVideoView(Context context) {
        super(context);
    }

    public FastVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
