package us.renbenix.facedetector.refactor;

import java.util.List;

import us.renbenix.facedetector.BaseFaceInfo;

/**
 * The faces found in one frame, with the frame they were found in.
 */
public class FaceDetectResult<T> {
    public final ImageSource<T> source;
    public final List<BaseFaceInfo> faces;

    public FaceDetectResult(ImageSource<T> source, List<BaseFaceInfo> faces) {
        this.source = source;
        this.faces = faces;
    }
}
