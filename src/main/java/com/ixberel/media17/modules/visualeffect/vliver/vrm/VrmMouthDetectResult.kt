/*
 * Turns a face blend shape's mouth values into a jaw-open and smile pair, and renders that pair as
 * one comma-separated text line.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.formatFloat
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.FaceBlendShape

data class VrmMouthDetectResult(val jawOpen: Float, val smile: Float){
    companion object {
        /**
         * mouthForm is doubled into smile while mouthOpen passes through as jawOpen, e.g. 0.4 gives 0.8.
         */
        fun fromFaceBlendShape(faceBlendShape: FaceBlendShape): VrmMouthDetectResult {
            return VrmMouthDetectResult(
                faceBlendShape.mouthOpen,
                faceBlendShape.mouthForm * 2f
            )
        }
    }

    /**
     * The order is jawOpen, then smile, each passed through formatFloat, with no space after the
     * comma.
     */
    fun format(): String
        = "${formatFloat(jawOpen)},${formatFloat(smile)}"
}
