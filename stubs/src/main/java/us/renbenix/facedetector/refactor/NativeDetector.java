// Stand-in for the beauty SDK's native face detector (us.renbenix.facedetector.refactor, not
// served). Plain stand-in of a detection engine: it keeps the set-up values and finds no faces.
package us.renbenix.facedetector.refactor;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import us.renbenix.facedetector.BaseFaceInfo;

public class NativeDetector {
    private boolean initialised;
    private int figure;

    public boolean init(Context context, int width, int height, boolean doubleCameraPreview) {
        initialised = true;
        return true;
    }

    /** The faces found in one frame; none here. */
    public List<BaseFaceInfo> detect(byte[] frame, int width, int height, int rotation) {
        if (!initialised) {
            throw new IllegalStateException("detector not initialised");
        }
        return Collections.emptyList();
    }

    public void setFigure(int figure) {
        this.figure = figure;
    }

    public void release() {
        initialised = false;
    }
}
