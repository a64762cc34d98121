/*
 * Runs face detection on the frame in source at the set rotation, pairs the found faces with that
 * frame, and hands the result and rotation to callback when one is set.
 */
package us.renbenix.facedetector.refactor;

public class DetectCommand extends AbsFaceDetectorCommand {
    /**
     * Must be set before fire; a null source throws there.
     */
    public ImageSource<byte[]> source;
    public int rotation;

    public DetectCommand(NativeDetector detector) {
        super(detector);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fire() {
        FaceDetectResult<byte[]> result = new FaceDetectResult<>(source,
                detector.detect(source.data, source.width, source.height, rotation));
        if (callback != null) {
            callback.finish(result, rotation);
        }
    }
}
