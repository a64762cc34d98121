// Stand-in for the beauty SDK's StickerDetail (us.renbenix.facedetector.sticker, not served): one
// sticker layer of a face; the app reads nothing of it.
package us.renbenix.facedetector.sticker;

public class StickerDetail {
}
