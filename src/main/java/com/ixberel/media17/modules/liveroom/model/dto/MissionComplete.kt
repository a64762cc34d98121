/*
 * Carries a live comment as a LiveMessageModel, together with a daily-task payload that may be
 * null.
 */
package com.ixberel.media17.modules.liveroom.model.dto

import com.ixberel.media17.model.pubnub.LiveCommentPubnub
import com.ixberel.media17.modules.streamergrowth.model.DailyTaskPubnubModel

data class MissionComplete(
    val liveCommentPubnub: LiveCommentPubnub,
    val dailyTaskPubnubModel: DailyTaskPubnubModel?
): LiveMessageModel()
