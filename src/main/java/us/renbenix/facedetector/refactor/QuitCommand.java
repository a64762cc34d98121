/*
 * Releases the detector when the worker fires this command.
 */
package us.renbenix.facedetector.refactor;

public class QuitCommand extends AbsFaceDetectorCommand {
    public QuitCommand(NativeDetector detector) {
        super(detector);
    }

    @Override
    public void fire() {
        detector.release();
    }
}
