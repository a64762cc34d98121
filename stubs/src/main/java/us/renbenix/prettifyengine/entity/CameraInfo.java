// Stand-in for the beauty SDK's CameraInfo (us.renbenix.prettifyengine.entity, not served): the
// preview size, orientations and facing the app hands to the engine.
package us.renbenix.prettifyengine.entity;

public class CameraInfo {
    public final int width;
    public final int height;
    public final int displayOrientation;
    public final int cameraOrientation;
    public final boolean frontCamera;

    public CameraInfo(int width, int height, int displayOrientation, int cameraOrientation, boolean frontCamera) {
        this.width = width;
        this.height = height;
        this.displayOrientation = displayOrientation;
        this.cameraOrientation = cameraOrientation;
        this.frontCamera = frontCamera;
    }
}
