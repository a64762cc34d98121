/*
 * Rising-star entrance values, defaulting to disabled with zero level and progress.
 */
package com.ixberel.media17.modules.streamergrowth.model

data class ViewerStreamerGrowthEntranceData(
    val isRisingStarEnable: Boolean = false,
    val risingStarLevel: Int = 0,
    val risingStarProgress: Int = 0
)
