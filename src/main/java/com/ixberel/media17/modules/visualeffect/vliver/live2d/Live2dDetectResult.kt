/*
 * Holds Live2D parameter values and maps a face blend shape onto them. Every field is nullable,
 * and fromBlendShape never sets the eyebrow fields, so they stay null.
 */
package com.ixberel.media17.modules.visualeffect.vliver.live2d

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.FaceBlendShape

data class Live2dDetectResult(
    var headAngleX: Float? = null,
    var headAngleY: Float? = null,
    var headAngleZ: Float? = null,
    var bodyAngleX: Float? = null,
    var bodyAngleY: Float? = null,
    var bodyAngleZ: Float? = null,
    var eyeBrowLeftX: Float? = null,
    var eyeBrowLeftY: Float? = null,
    var eyeBrowRightX: Float? = null,
    var eyeBrowRightY: Float? = null,
    var eyeBallX: Float? = null,
    var eyeBallY: Float? = null,
    var eyeOpenLeft: Float? = null,
    var eyeOpenRight: Float? = null,
    var mouthOpen: Float? = null,
    var mouthForm: Float? = null,
) {
    companion object {

        /**
         * Head X and Y rotations are scaled by 1.5 and Z passes through unchanged. The body
         * follows at 0.3 of each head rotation, so headRotationX 10 gives headAngleX 15 and
         * bodyAngleX 3.
         */
        fun fromBlendShape(faceBlendShape: FaceBlendShape): Live2dDetectResult {
            val headAngleX = faceBlendShape.headRotationX * 1.5F
            val headAngleY = faceBlendShape.headRotationY * 1.5F
            val headAngleZ = faceBlendShape.headRotationZ
            val bodyAngleX = faceBlendShape.headRotationX * 0.3F
            val bodyAngleY = faceBlendShape.headRotationY * 0.3F
            val bodyAngleZ = faceBlendShape.headRotationZ * 0.3F
            // Pupil and mouth values are copied without scaling.
            val eyeBallX = faceBlendShape.pupilPosX
            val eyeBallY = faceBlendShape.pupilPosY
            val mouthOpen = faceBlendShape.mouthOpen
            val mouthForm = faceBlendShape.mouthForm
            // Eye openness is remapped with x*2-1, so 0 becomes -1, 0.5 becomes 0 and 1 becomes 1.
            val eyeOpenLeft = faceBlendShape.eyeOpenLeft * 2 - 1f
            val eyeOpenRight = faceBlendShape.eyeOpenRight * 2 - 1f
            return Live2dDetectResult(
                headAngleX = headAngleX,
                headAngleY = headAngleY,
                headAngleZ = headAngleZ,
                bodyAngleX = bodyAngleX,
                bodyAngleY = bodyAngleY,
                bodyAngleZ = bodyAngleZ,
                eyeBallX = eyeBallX,
                eyeBallY = eyeBallY,
                eyeOpenLeft = eyeOpenLeft,
                eyeOpenRight = eyeOpenRight,
                mouthOpen = mouthOpen,
                mouthForm = mouthForm,
            )
        }
    }
}
