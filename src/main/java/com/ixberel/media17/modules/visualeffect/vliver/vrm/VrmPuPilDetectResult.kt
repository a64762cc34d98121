/*
 * Scales a face blend shape's pupil position into pupil coordinates and renders the two
 * coordinates as one comma-separated line of text.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.formatFloat
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.FaceBlendShape

data class VrmPuPilDetectResult(val posX: Float, val posY: Float){
    companion object {
        fun fromFaceBlendShape(faceBlendShape: FaceBlendShape): VrmPuPilDetectResult {
            // Both pupil axes are scaled by 30, e.g. pupilPosX 0.1 gives posX 3.0.
            return VrmPuPilDetectResult(
                faceBlendShape.pupilPosX * 30f,
                faceBlendShape.pupilPosY * 30f
            )
        }
    }

    /**
     * The order is posX, then posY, each through formatFloat, the same layout as the mouth
     * result's format.
     */
    fun format(): String
            = "${formatFloat(posX)},${formatFloat(posY)}"
}
