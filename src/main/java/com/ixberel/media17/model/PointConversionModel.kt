package com.ixberel.media17.model

/**
 * One plan of the point conversion list, filled from a money plan's option: the points shown,
 * the bonus earned, the money it costs and the ids handed back when the plan is chosen.
 */
class PointConversionModel {
    var point: Int = 0
    var earn: Int = 0
    var money: Int = 0
    var unit: String? = null
    var productID: String? = null
    var planID: String? = null
}
