/*
 * Turns a landmark result into a VRM face result by computing face blend shapes at the given frame
 * size, negating head rotation Y and Z, and converting the shapes. A null result reaches the
 * calculator as a null face.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.google.mediapipe.formats.proto.LandmarkResultProto
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.PoseBlendShape
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator.BlendShapeCalculator

class VrmDetectResultSolver(
    width: Int, height: Int
) {
    private val calculator = BlendShapeCalculator(width, height)

    private val threshold = 5f
    private val poseHistory = List(threshold.toInt()) { PoseBlendShape.default() }

    fun solve(result: LandmarkResultProto.LandmarkResult?): VrmFaceDetectResult {
        val faceBlendShape = calculator.calculateFace(result?.face)

        // Y and Z are negated
        val neo = faceBlendShape.copy(
            headRotationY = -faceBlendShape.headRotationY,
            headRotationZ = -faceBlendShape.headRotationZ,
            mouthOpen = faceBlendShape.mouthOpen,
            eyeOpenRight = faceBlendShape.eyeOpenRight,
            eyeOpenLeft = faceBlendShape.eyeOpenLeft,
        )
        // fromBlendShape flips X and Y again while scaling, so overall Y keeps its sign and Z is
        // negated: headRotationY 10 gives 4, headRotationZ 10 gives -4, headRotationX 10 gives -4.
        return VrmFaceDetectResult.fromBlendShape(neo)
    }

    companion object
}
