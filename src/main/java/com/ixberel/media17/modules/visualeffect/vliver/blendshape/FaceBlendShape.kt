/*
 * Immutable snapshot of head rotation, pupil position, mouth and per-eye openness as plain floats;
 * as a data class it gets value equality and copy() for changing one field.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape

data class FaceBlendShape(
        val headRotationX: Float,
        val headRotationY: Float,
        val headRotationZ: Float,
        val pupilPosX: Float,
        val pupilPosY: Float,
        val mouthOpen: Float,
        val mouthForm: Float,
        val eyeOpenLeft: Float,
        val eyeOpenRight: Float
) {

    companion object {
        /**
         * Every value starts at 0 except eyeOpenLeft and eyeOpenRight, which start at 1.
         */
        fun default(): FaceBlendShape {
            return FaceBlendShape(
                    headRotationX = 0f,
                    headRotationY = 0f,
                    headRotationZ = 0f,
                    pupilPosX = 0f,
                    pupilPosY = 0f,
                    mouthOpen = 0f,
                    mouthForm = 0f,
                    eyeOpenLeft = 1f,
                    eyeOpenRight = 1f
            )
        }

    }
}
