package us.renbenix.facedetector.refactor;

/**
 * One camera frame handed to the detector, with its size.
 */
public class ImageSource<T> {
    public final T data;
    public final int width;
    public final int height;

    public ImageSource(T data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
