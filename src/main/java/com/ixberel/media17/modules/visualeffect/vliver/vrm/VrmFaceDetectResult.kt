/*
 * Combines head rotation with eye, mouth and pupil results built from one face blend shape, and
 * serializes them into a single comma-separated string.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.FaceBlendShape
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF

data class VrmFaceDetectResult(
    val head: VectorF,
    val eye: VrmEyeDetectResult,
    val mouth: VrmMouthDetectResult,
    val pupil: VrmPuPilDetectResult
) {
    /**
     * The order is head x, y, z, then blinkL and blinkR, then the mouth and pupil fields in the
     * form their own format functions produce.
     */
    fun format(): String {
        return "${head.format()}," +
                "${eye.format()}," +
                "${mouth.format()}," + pupil.format()
    }

    companion object {
        fun fromBlendShape(blendShape: FaceBlendShape): VrmFaceDetectResult {
            // Head angles are scaled by 0.4, with X and Y also sign-flipped. For example, headRotationX 10
            // becomes -4.
            return VrmFaceDetectResult(
                head = VectorF(
                    x = blendShape.headRotationX * -0.4f,
                    y = blendShape.headRotationY * -0.4f,
                    z = blendShape.headRotationZ * 0.4f
                ),
                eye = VrmEyeDetectResult.fromBlendShape(blendShape),
                mouth = VrmMouthDetectResult.fromFaceBlendShape(blendShape),
                pupil = VrmPuPilDetectResult.fromFaceBlendShape(blendShape)
            )
        }
    }
}
