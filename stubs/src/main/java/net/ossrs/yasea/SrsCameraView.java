// Stand-in for yasea (net.ossrs.yasea RTMP publisher, not served): no camera is opened, nothing is
// encoded or sent.
// The camera preview view; it stays empty.
package net.ossrs.yasea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SrsCameraView extends SurfaceView {
    public SrsCameraView(Context context) {
        super(context);
    }

    public SrsCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
