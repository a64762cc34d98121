/*
 * Immutable mission entry in which the call-to-action, reward and title may be null, while the ID,
 * type code and status info are required.
 */
package com.ixberel.media17.fragment.live.model.mission

import com.ixberel.media17.model.I18TokenModel
import com.ixberel.media17.modules.mission.model.StatusInfo

data class StreamingMissionItem(
    val ID: String,
    val callToAction: CallToAction?,
    val missionType: Int,
    val reward: Reward?,
    val statusInfo: StatusInfo,
    val title: I18TokenModel?
)
