/*
 * Holds rising-star and daily-task values for the rotating bar; every field defaults to false or
 * zero.
 */
package com.ixberel.media17.modules.streamergrowth.model

data class StreamerGrowthRotatingBarModel(

    val isRisingStarEnable: Boolean = false, // 是否開啟星味

    val risingStarLevel: Int = 0,// 星味等級

    val risingStarProgress: Int = 0,// 星味進度

    val dailyTaskCompletedCount: Int = 0 // 已完成每日任務數
)
