/*
 * Measures mouth opening and smile width on a 478-point landmark list. Each is a distance divided
 * by a span between two points from the eye index lists, so face size in the frame cancels out.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.finiteOr
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.normalize
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.pointAt

class BlendShapeMouthCalculator {
    private val mouthOpenIndices = listOf(362, 133, 13, 14)
    private val smileIndices = listOf(263, 33, 291, 61)

    fun smile(
        landmarkList: List<VectorF>,
        maxSmileRatio: Float = 0.9f,
        minSmileRatio: Float = 0.45f,
    ): Float {
        if (landmarkList.size < 478) return 0f
        val mouthPoints = smileIndices.map { idx -> landmarkList.pointAt(idx) }
        val eyeSpan = mouthPoints[0].distanceTo(mouthPoints[1])
        val mouthWidth = mouthPoints[2].distanceTo(mouthPoints[3])
        val normalizedWidth = mouthWidth / eyeSpan
        val smileValue = normalize(normalizedWidth, minSmileRatio, maxSmileRatio)
        // The normalized width is shifted and doubled without clamping: 0 gives -0.6, 0.3 gives 0
        // and 1 gives 1.4.
        val adjustedSmile = (smileValue - 0.3f) * 2f
        return adjustedSmile.finiteOr(0f)
    }

    fun mouthOpen(
        landmarkList: List<VectorF>,
        maxMouthRatio: Float = 0.7f,
        minMouthRatio: Float = 0.05f,
    ): Float {
        if (landmarkList.size < 478) return 0f
        val mouthPoints = mouthOpenIndices.map { idx -> landmarkList.pointAt(idx) }
        // Points 362 and 133 give the divisor span. If that span is zero, the ratio is non-finite
        // before finiteOr(0f) is applied.
        val eyeSpan = mouthPoints[0].distanceTo(mouthPoints[1])
        val mouthOpen = mouthPoints[2].distanceTo(mouthPoints[3])
        val normalizedOpen = mouthOpen / eyeSpan
        val mouthValue = normalize(normalizedOpen, minMouthRatio, maxMouthRatio)
        return mouthValue.finiteOr(0f)
    }
}
