/*
 * Groups a wrist vector with five FingerBlendShape values, one per finger, all immutable.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape

data class HandBlendShape(val wrist: VectorF,
                          val thumb: FingerBlendShape,
                          val index: FingerBlendShape,
                          val middle: FingerBlendShape,
                          val ring: FingerBlendShape,
                          val little: FingerBlendShape) {
    companion object {
        /**
         * Each FingerBlendShape.default() call builds new zero vectors, so, as VectorF fields are
         * var, changing one finger's vector cannot affect another.
         */
        fun default(): HandBlendShape {
            return HandBlendShape(
                    wrist = VectorF(),
                    thumb = FingerBlendShape.default(),
                    index = FingerBlendShape.default(),
                    middle = FingerBlendShape.default(),
                    ring = FingerBlendShape.default(),
                    little = FingerBlendShape.default())
        }

    }
}
