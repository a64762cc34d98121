/*
 * Holds the detector's start-up arguments and passes them to the detector's init when fired, so
 * init must be called on this command before fire.
 */
package us.renbenix.facedetector.refactor;

import android.content.Context;

public class InitCommand extends AbsFaceDetectorCommand {
    private Context context;
    private int width;
    private int height;
    private boolean doubleCameraPreview;

    public InitCommand(NativeDetector detector) {
        super(detector);
    }

    /**
     * Only records the values; nothing reaches the detector until fire.
     */
    public void init(Context context, int width, int height, boolean doubleCameraPreview) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.doubleCameraPreview = doubleCameraPreview;
    }

    @Override
    public void fire() {
        detector.init(context, width, height, doubleCameraPreview);
    }
}
