/*
 * Base for face-detector commands that holds the shared native detector and an optional callback
 * that receives a result with its command id.
 */
package us.renbenix.facedetector.refactor;

public abstract class AbsFaceDetectorCommand implements IFaceDetectorCommand {

    protected final NativeDetector detector;
    protected IFaceDetectorCommandCallback callback;

    public AbsFaceDetectorCommand(NativeDetector detector) {
        this.detector = detector;
    }

    public void setCallback(IFaceDetectorCommandCallback callback) {
        this.callback = callback;
    }

    public interface IFaceDetectorCommandCallback<T> {
        void finish(T result, int cmdID);
    }
}
