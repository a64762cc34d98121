// Stand-in for the beauty SDK's BaseFaceInfo (us.renbenix.facedetector, not served): the base of
// the sticker face info the app keeps in the tree; it adds nothing of its own.
package us.renbenix.facedetector;

public class BaseFaceInfo {
    public BaseFaceInfo() {
    }
}
