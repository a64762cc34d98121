/*
 * Three immutable joint vectors for one finger; default() sets all three to zero vectors.
 */
package com.ixberel.media17.modules.visualeffect.vliver.blendshape

data class FingerBlendShape(val proximal: VectorF, val intermediate: VectorF, val distal: VectorF) {
    companion object {
        fun default(): FingerBlendShape {
            return FingerBlendShape(VectorF(), VectorF(), VectorF())
        }
    }
}
