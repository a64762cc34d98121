/*
 * Bundles the arm shape with hand, spine and hip position and rotation vectors in private
 * read-only properties; they still take part in the data-class equals, hashCode and toString.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape

data class PoseBlendShape(private val arms: ArmBlendShape,

                          private val handL: VectorF,

                          private val handR: VectorF,

                          private val spine: VectorF,

                          private val hipPosition: VectorF,

                          private val hipRotation: VectorF) {
    companion object {
        /**
         * Starts from ArmBlendShape.default(), with every other vector zero.
         */
        fun default(): PoseBlendShape {
            return PoseBlendShape(
                    arms = ArmBlendShape.default(),
                    handL = VectorF(),
                    handR = VectorF(),
                    spine = VectorF(),
                    hipPosition = VectorF(),
                    hipRotation = VectorF())
        }

    }
}
