/*
 * Holds private upper and lower arm vectors per side; default() gives the upper arms mirrored z
 * values of 65 and -65 and leaves the lower arms at zero.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape

data class ArmBlendShape(private var upperL: VectorF,

                         private var upperR: VectorF,

                         private var lowerL: VectorF,

                         private var lowerR: VectorF) {
    companion object {
        fun default(): ArmBlendShape {
            return ArmBlendShape(
                    upperL = VectorF(0f, 0f, 65f),
                    upperR = VectorF(0f, 0f, -65f),
                    lowerL = VectorF(),
                    lowerR = VectorF())
        }

    }

}
