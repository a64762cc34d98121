/*
 * Holds one box's mutable placement, size and physics settings; every field starts at zero until
 * assigned.
 */
package com.ixberel.media17.modules.liveatmos.model

class BoxModel(
    var readyBoxIdx: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var initXPercentage: Float = 0f,
    var initYPercentage: Float = 0f,
    var rotation: Float = 0f,
    var physicsShape: Int = 0,
    var radius: Int = 0,
    var durationSec: Int = 0
)
