/*
 * Mutable holder of a finger's three joint vectors, from proximal through intermediate to distal.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF

data class VrmFingerDetectResult(
    var proximal: VectorF,
    var intermediate: VectorF,
    var distal: VectorF
){
    companion object
}
