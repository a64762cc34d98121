/*
 * Mutable holder of one finger result for each of the five fingers of a hand.
 */
package com.ixberel.media17.modules.visualeffect.vliver.vrm

data class VrmHandDetectResult(
    var thumb: VrmFingerDetectResult,
    var index: VrmFingerDetectResult,
    var middle: VrmFingerDetectResult,
    var ring: VrmFingerDetectResult,
    var little: VrmFingerDetectResult
){
    companion object
}
