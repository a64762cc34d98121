package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.google.mediapipe.formats.proto.LandmarkResultProto
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.PoseBlendShape
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator.BlendShapeCalculator

class VrmDetectResultSolver(
    width: Int, height: Int
) {
    private val calculator = BlendShapeCalculator(width, height)

    private val threshold = 5f
    private val poseHistory = List(threshold.toInt()) { PoseBlendShape.empty() }

    fun solve(result: LandmarkResultProto.LandmarkResult?): VrmFaceDetectResult {
        // A null result passes a null face on to the calculator.
        val faceBlendShape = calculator.calculateFace(result?.face)

        // Y and Z are negated
        val neo = faceBlendShape.copy(
            headY = -faceBlendShape.headY,
            headZ = -faceBlendShape.headZ,
            mouthOpen = faceBlendShape.mouthOpen,
            eyeBlinkR = faceBlendShape.eyeBlinkR,
            eyeBlinkL = faceBlendShape.eyeBlinkL,
        )
        return VrmFaceDetectResult.fromBlendShape(neo)
    }

    companion object
}
