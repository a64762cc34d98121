/*
 * Passes the figure value to the detector when fired; set figure first.
 */
package us.renbenix.facedetector.refactor;

public class FigureCommand extends AbsFaceDetectorCommand {
    public int figure;

    public FigureCommand(NativeDetector detector) {
        super(detector);
    }

    @Override
    public void fire() {
        detector.setFigure(figure);
    }
}
