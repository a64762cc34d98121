/*
 * Eight stream tip kinds, each carrying an integer code from 0 to 7 that follows declaration
 * order.
 */
package com.ixberel.media17.modules.streamtips.model

enum class StreamTipTypes(val type: Int) {
    STREAM_TIP_INCENTIVE_SYSTEM(0),
    STREAM_TIP_ARCHIVE_VIDEO(1),
    STREAM_TIP_GO_LIVE_EVERYDAY(2),
    STREAM_TIP_STREAMING_OVER_THREE_HOURS(3),
    STREAM_TIP_UPDATE_YOUR_PROFILE_PICTURE(4),
    STREAM_TIP_INTERACT_WITH_VIEWER_MORE(5),
    STREAM_TIP_ALWAYS_SCHEDULE_FOR_NEXT_LIVE(6),
    STREAM_TIP_POKE_WITH_LOVE(7)
}
