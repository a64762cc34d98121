package com.ixberel.media17.modules.livepromote.model

/**
 * Promoted streamers by time slot (seconds) and how often the promotion may be launched; a
 * maxLaunchTimes of 0 means no limit. Missing keys leave the defaults.
 */
data class PromotedStreamerModel(
    val maxLaunchTimes: Int = 0,
    val schedule: List<ScheduleStreamer> = emptyList()
) {
    data class ScheduleStreamer(
        val streamerId: String = "",
        val startTime: Long = 0,
        val endTime: Long = 0
    )
}
