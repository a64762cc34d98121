/*
 * Describes one box gacha event's timing, level and progress, with checks against the wall clock
 * and completionRate.
 */
package com.ixberel.media17.modules.gacha.model

import com.ixberel.media17.model.I18TokenModel

data class BoxGachaEventInfo(
    val boxId: String,
    val name: I18TokenModel?,
    val stickerImageURL: String?,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val freeLuckyBagCoolDownTimeSec: Long,
    val levelUpCountDownTimeSec: Long,
    val isFreeLuckyBagAvailable: Boolean,
    val boxLevel: Int,
    val completionRate: Float,
) {

    /**
     * Kept outside the constructor, so equals, hashCode and copy ignore it; only setLevelMax sets
     * it.
     */
    var isLevelMax: Boolean = false

    fun setLevelMax() {
        isLevelMax = true
    }

    fun isAvailable(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Half-open: true at startTimeMs, false at endTimeMs.
        return startTimeMs <= currentTimeMillis && currentTimeMillis < endTimeMs
    }

    fun isCompleted(): Boolean {
        return completionRate >= 1.0
    }

    fun isOnGoing(): Boolean {
        return completionRate < 1.0
    }
}
