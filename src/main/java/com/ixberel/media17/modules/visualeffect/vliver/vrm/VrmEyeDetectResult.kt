package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.formatFloat
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.FaceBlendShape

data class VrmEyeDetectResult(
    val blinkL: Float,
    val blinkR: Float
) {
    /**
     * Writes "blinkL,blinkR" with the left value first.
     */
    fun format() = "${formatFloat(blinkL)},${formatFloat(blinkR)}"

    companion object {
        fun fromBlendShape(faceBlendShape: FaceBlendShape): VrmEyeDetectResult {
            // Inverts the values, so eyeOpenLeft 0.25 becomes blinkL 0.75 and a fully open eye of 1
            // becomes 0.
            return VrmEyeDetectResult(
                blinkL = 1f - faceBlendShape.eyeOpenLeft, blinkR = 1f - faceBlendShape.eyeOpenRight
            )
        }
    }
}
