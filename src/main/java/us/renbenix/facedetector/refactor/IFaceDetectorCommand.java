package us.renbenix.facedetector.refactor;

/**
 * One step for the detector's worker thread, run by {@link #fire()}.
 */
public interface IFaceDetectorCommand {
    void fire();
}
