// Part of the ijkplayer example-widget stand-ins (see IRenderView): sizes a render view to the
// video, fitting it into or filling the space it is given.
package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;

final class MeasureHelper {
    int videoWidth;
    int videoHeight;
    int videoSarNum;
    int videoSarDen;
    int videoRotation;
    int aspectRatio = IRenderView.AR_ASPECT_FIT_PARENT;
    int measuredWidth;
    int measuredHeight;

    void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRotation == 90 || videoRotation == 270) {
            int spec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = spec;
        }
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && specWidth > 0 && specHeight > 0) {
            float displayAspectRatio = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                displayAspectRatio = displayAspectRatio * videoSarNum / videoSarDen;
            }
            boolean wider = displayAspectRatio > (float) specWidth / specHeight;
            boolean fill = aspectRatio == IRenderView.AR_ASPECT_FILL_PARENT;
            if (wider != fill) {
                width = specWidth;
                height = (int) (specWidth / displayAspectRatio);
            } else {
                height = specHeight;
                width = (int) (specHeight * displayAspectRatio);
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
