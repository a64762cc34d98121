/*
 * Turns one frame's normalized face landmarks into Live2D parameters. A calculator sized to the
 * frame first computes a blend shape, which fromBlendShape then maps.
 */
package com.ixberel.media17.modules.visualeffect.vliver.live2d

import com.google.mediapipe.formats.proto.LandmarkProto
import com.ixberel.media17.modules.visualeffect.vliver.blendshape.calculator.BlendShapeCalculator

class Live2DDetectResultSolver(width: Int, height: Int) {

    private val calculator = BlendShapeCalculator(width, height)

    fun solve(faceDetectResult: LandmarkProto.NormalizedLandmarkList?): Live2dDetectResult {
        val blendShape = calculator.calculateFace(faceDetectResult)
        val result = Live2dDetectResult.fromBlendShape(blendShape)
        return result
    }
}
