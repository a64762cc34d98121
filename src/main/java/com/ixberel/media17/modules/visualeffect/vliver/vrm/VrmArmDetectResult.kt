/*
 * Mutable holder of one vector for each upper and lower arm, left and right.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF

data class VrmArmDetectResult(
    var upperArmL: VectorF,
    var upperArmR: VectorF,
    var lowerArmL: VectorF,
    var lowerArmR: VectorF
) {
    companion object
}
