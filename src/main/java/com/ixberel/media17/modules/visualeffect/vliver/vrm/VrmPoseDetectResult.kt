/*
 * Bundles the arm, spine, hand, wrist and hip readings into one pose; every field is var, so parts
 * can be replaced after construction.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

import com.ixberel.media17.modules.visualeffect.vliver.blendshape.VectorF

data class VrmPoseDetectResult(
    var arms: VrmArmDetectResult,
    var spine: VectorF,
    var handL: VrmHandDetectResult,
    var handR: VrmHandDetectResult,
    var wristL: VectorF,
    var wristR: VectorF,
    var hip: VectorF
) {
    companion object
}
