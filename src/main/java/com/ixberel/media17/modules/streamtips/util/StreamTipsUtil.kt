/*
 * Maps each StreamTipTypes value to the resources that present it: a title, an icon, and
 * optionally a description, banner text and a list of step texts. fromType turns a raw integer
 * code back into the enum first. Callers resolve the code once and then look up each resource
 * separately. A null or empty result means that type has no such resource, and that part should be
 * left out.
 */
package com.ixberel.media17.modules.streamtips.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixberel.media17.R
import com.ixberel.media17.modules.streamtips.model.StreamTipTypes

object StreamTipsUtil {
    // Callers reach the object as StreamTipsUtil.instance.
    val instance: StreamTipsUtil get() = this


    /**
     * Scans the enum entries in declaration order and returns the first whose type equals the
     * code. An unknown code gives null, and if two entries shared a code the earlier one would
     * win.
     */
    fun fromType(type: Int): StreamTipTypes? {
        return StreamTipTypes.values().find { it.type == type }
    }

    /**
     * Only the types listed here have a description; the else branch returns null for every other
     * type, so callers must treat the description as optional.
     */
    @StringRes
    fun getDescriptionRes(streamTipType: StreamTipTypes): Int? {
        return when (streamTipType) {
            StreamTipTypes.STREAM_TIP_GO_LIVE_EVERYDAY -> R.string.stream_tips_go_live_everyday_desc
            StreamTipTypes.STREAM_TIP_STREAMING_OVER_THREE_HOURS -> R.string.stream_tips_streaming_over_three_hours_desc
            StreamTipTypes.STREAM_TIP_UPDATE_YOUR_PROFILE_PICTURE -> R.string.stream_tips_update_profile_picture_desc
            StreamTipTypes.STREAM_TIP_INTERACT_WITH_VIEWER_MORE -> R.string.stream_tips_interact_with_viewer_more_desc
            StreamTipTypes.STREAM_TIP_ALWAYS_SCHEDULE_FOR_NEXT_LIVE -> R.string.stream_tips_always_schedule_for_next_live_desc
            StreamTipTypes.STREAM_TIP_POKE_WITH_LOVE -> R.string.stream_tips_poke_with_love_desc
            else -> null
        }
    }

    /**
     * There is no else branch, so this when must be exhaustive over the enum: adding a constant to
     * StreamTipTypes stops this from compiling until a title is added. Every current type
     * therefore gets a non-null title despite the nullable return type.
     */
    @StringRes
    fun getTitleRes(streamTipType: StreamTipTypes): Int? {
        return when (streamTipType) {
            StreamTipTypes.STREAM_TIP_INCENTIVE_SYSTEM -> R.string.stream_tips_incentive_system_title
            StreamTipTypes.STREAM_TIP_ARCHIVE_VIDEO -> R.string.stream_tips_archive_video_title
            StreamTipTypes.STREAM_TIP_GO_LIVE_EVERYDAY -> R.string.stream_tips_go_live_everyday_title
            StreamTipTypes.STREAM_TIP_STREAMING_OVER_THREE_HOURS -> R.string.stream_tips_streaming_over_three_hours_title
            StreamTipTypes.STREAM_TIP_UPDATE_YOUR_PROFILE_PICTURE -> R.string.stream_tips_update_profile_picture_title
            StreamTipTypes.STREAM_TIP_INTERACT_WITH_VIEWER_MORE -> R.string.stream_tips_interact_with_viewer_more_title
            StreamTipTypes.STREAM_TIP_ALWAYS_SCHEDULE_FOR_NEXT_LIVE -> R.string.stream_tips_always_schedule_for_next_live_title
            StreamTipTypes.STREAM_TIP_POKE_WITH_LOVE -> R.string.stream_tips_poke_with_love_title
        }
    }

    /**
     * Banner text exists only for the incentive system tip and the schedule-for-next-live tip;
     * every other type returns null.
     */
    @StringRes
    fun getBannerTextRes(streamTipType: StreamTipTypes): Int? {
        return when (streamTipType) {
            StreamTipTypes.STREAM_TIP_INCENTIVE_SYSTEM -> R.string.stream_tips_incentive_system_banner
            StreamTipTypes.STREAM_TIP_ALWAYS_SCHEDULE_FOR_NEXT_LIVE -> R.string.stream_tips_always_schedule_for_next_live_banner
            else -> null
        }
    }

    /**
     * Exhaustive like getTitleRes, so each type has an icon, and a new enum constant needs a
     * branch here too.
     */
    @DrawableRes
    fun getIconRes(streamTipType: StreamTipTypes): Int? {
        return when (streamTipType) {
            StreamTipTypes.STREAM_TIP_INCENTIVE_SYSTEM -> R.drawable.ic_stream_tips_no
            StreamTipTypes.STREAM_TIP_ARCHIVE_VIDEO -> R.drawable.ic_stream_tips_no_two
            StreamTipTypes.STREAM_TIP_GO_LIVE_EVERYDAY -> R.drawable.ic_stream_tips_clock
            StreamTipTypes.STREAM_TIP_STREAMING_OVER_THREE_HOURS -> R.drawable.ic_stream_tips_streaming
            StreamTipTypes.STREAM_TIP_UPDATE_YOUR_PROFILE_PICTURE -> R.drawable.ic_stream_tips_camera
            StreamTipTypes.STREAM_TIP_INTERACT_WITH_VIEWER_MORE -> R.drawable.ic_stream_tips_interact
            StreamTipTypes.STREAM_TIP_ALWAYS_SCHEDULE_FOR_NEXT_LIVE -> R.drawable.ic_stream_tips_scheduled_schedule
            StreamTipTypes.STREAM_TIP_POKE_WITH_LOVE -> R.drawable.ic_stream_tips_poke_with_love
        }
    }

    /**
     * Returns the step strings in display order, first to fourth. Types without steps get an empty
     * list rather than null, so callers can iterate without a null check.
     */
    fun getStepTextResIds(streamTipType: StreamTipTypes): List<Int> {
        return when (streamTipType) {
            StreamTipTypes.STREAM_TIP_ARCHIVE_VIDEO -> listOf(
                R.string.stream_tips_archive_video_steps_first,
                R.string.stream_tips_archive_video_steps_second,
                R.string.stream_tips_archive_video_steps_third,
                R.string.stream_tips_archive_video_steps_fourth
            )
            StreamTipTypes.STREAM_TIP_INCENTIVE_SYSTEM -> listOf(
                R.string.stream_tips_incentive_system_steps_first,
                R.string.stream_tips_incentive_system_steps_second,
                R.string.stream_tips_incentive_system_steps_third,
                R.string.stream_tips_incentive_system_steps_fourth
            )
            else -> emptyList()
        }
    }
}
