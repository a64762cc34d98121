/*
 * Plain data holder for one detected face used to place stickers: landmark points, per-layer
 * sticker details, and eye and mouth centre and distance values. The constructor creates an empty
 * layer map.
 */
package us.renbenix.facedetector.sticker;

import android.graphics.Point;

import java.util.LinkedHashMap;

import us.renbenix.facedetector.BaseFaceInfo;

public class StickerFaceInfo extends BaseFaceInfo {
    public Point[] points;
    /**
     * LinkedHashMap keeps layers in the order they were put in, so iteration follows insertion
     * order.
     */
    public LinkedHashMap<Integer, StickerDetail> stickerLayerInfo;
    public float eyeAndMouthCenterX;
    public float eyeAndMouthCenterY;
    public int leftEyeXDistanceX;
    public int leftEyeXDistanceY;
    public int rightEyeXDistanceX;
    public int rightEyeXDistanceY;
    public int mouthCenterDistanceX;
    public int mouthCenterDistanceY;
    public float eyeDistance;

    public StickerFaceInfo() {
        super();
        stickerLayerInfo = new LinkedHashMap<>();
    }
}
